package us.quadenia.cot.parser;

/**
 * The point of a CoT event: latitude and longitude in degrees, height above the ellipsoid, and the
 * circular and linear errors.
 */
public class CotPoint 
{
	private final double lat;
	private final double lon;
	private final double hae;
	private final double ce;
	private final double le;

	public CotPoint(double lat, double lon, double hae, double ce, double le)
	{
		this.lat = lat;
		this.lon = lon;
		this.hae = hae;
		this.ce = ce;
		this.le = le;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * Values go through Double.toString, so 45.5 stays "45.5" and very large or small values use
	 * exponent form, which parseDouble reads back.
	 */
	void appendXml(StringBuilder xml)
	{
		xml.append("<point lat=\"").append(lat).append("\" lon=\"").append(lon).append("\" hae=\"").append(hae)
				.append("\" ce=\"").append(ce).append("\" le=\"").append(le).append("\"/>");
	}
}
