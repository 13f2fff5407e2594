/*
 * Stand-in for the DSPro middleware's type library, which no registry serves: only the
 * mime types that Topic uses, each with a string of this project's own.
 */
package us.quadenia.aci.util.dspro.soi;

public enum DSProMimeType {

	phoenixTrackInfo("application/x-phoenix-trackinfo"),
	phoenixTrackInfoAir("application/x-phoenix-trackinfo-air"),
	phoenixTrackInfoGround("application/x-phoenix-trackinfo-ground"),
	phoenixTrackInfoSea("application/x-phoenix-trackinfo-sea"),
	dataProduct("application/x-phoenix-dataproduct"),
	cot("application/x-phoenix-cot");

	private final String _value;

	private DSProMimeType(String value) {
		_value = value;
	}

	public String value() {
		return _value;
	}
}
