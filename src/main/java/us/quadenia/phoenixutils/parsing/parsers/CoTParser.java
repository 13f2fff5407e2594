/*
 * Reads fields out of an information object whose payload is a CoT XML message. Each String-based
 * getter passes the text through getCotEvent, which strips an optional CDATA wrapper and parses it
 * into a CotEvent, then hands off to the matching CotEvent overload. The image and observation
 * helpers are chained by the caller: event to detail, detail to the image or Observation child,
 * then to that child's attributes or inner text. Child elements are matched by name suffix, and
 * the first match is used. A null argument raises ParsingException, while a missing optional
 * element usually gives null.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import org.apache.commons.codec.binary.Base64;
import org.xml.sax.SAXException;

import us.quadenia.cot.parser.CotDetail;
import us.quadenia.cot.parser.CotEvent;
import us.quadenia.cot.parser.CotTime;
import us.quadenia.cot.parser.CotUtilities;
import us.quadenia.util.Log4jLoggerWrapper;
import us.quadenia.util.geo.Position;

/**
 * The Class CoTParser implements methods to extract info from the payload of an
 * InfoObject containing a CoT message.
 */
public class CoTParser extends AbstractParser {

	@Override
	public String getObjectId(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		// The whole message is parsed again on every String-based call, so a caller that needs
		// several fields can parse once with getCotEvent and then use the CotEvent overloads.
		return getObjectId(getCotEvent(io));
	}

	@Override
	public String getName(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		return getName(getCotEvent(io));
	}

	@Override
	public String getMilstd(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		return getMilstd(getCotEvent(io));
	}

	@Override
	public Position getPosition(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		return getPosition(getCotEvent(io));
	}

	/**
	 * Parses the {@link CotEvent} contained in the InfoObject String
	 * 
	 * @param io
	 *            the Phoenix InfoObject String
	 * @return the {@link CotEvent} object
	 * @throws ParsingException
	 *             if an error occur checking the Information Object
	 */
	public CotEvent getCotEvent(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}

		String cot;
		// the cot message may arrive wrapped in <![CDATA[ ]]>, remove the markers
		if (io.startsWith("<![CDATA[ ")) {
			log.info("Found CDATA before the cot message - Removing it");
			// Every occurrence of both markers is removed, not only the outer pair. Only the
			// opening form with a trailing space is detected, and only the closing form with a
			// leading space is stripped.
			cot = io.replace("<![CDATA[ ", "");
			cot = cot.replace(" ]]>", "");
		} else {
			cot = io;
		}
		try {
			// trim drops the whitespace left around the removed markers, and SAX failures are
			// rethrown as ParsingException.
			return CotEvent.parse(cot.trim());
		} catch (SAXException saxE) {
			throw new ParsingException("Impossible to parse the cot event", saxE);
		}
	}

	public CotType getType(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		if (event.getType() == null || event.getType().isEmpty()) {
			throw new ParsingException("Null or empty CoT type");
		}

		// Only the first character of the type decides the result. For example, a-f-G-U-C, the
		// form built by CoTGenerator.getCoTType, maps to track, and any leading character other
		// than a or b throws.
		switch (event.getType().charAt(0)) {
		case 'a':
			return CotType.track;
		case 'b':
			return CotType.image;
		}
		throw new ParsingException("Unknown CoT Event type");
	}

	/**
	 * Gets the time of the cot event
	 * 
	 * @param event
	 *            the {@link CotEvent} object
	 * @return the time
	 */
	public Long getTime(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		CotTime cotTime = event.getTime();
		if (cotTime == null) {
			return null;
		}
		// An event without a time gives null rather than an exception.
		return cotTime.getMilliseconds();
	}

	/**
	 * Gets the object id
	 * 
	 * @param event
	 *            the {@link CotEvent} object
	 * @return the object id
	 */
	public String getObjectId(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		return event.getUid();
	}

	/**
	 * Gets the object name
	 * 
	 * @param event
	 *            the {@link CotEvent} object
	 * @return the object name
	 */
	public String getName(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		CotDetail detail = getDetail(event);
		if (detail == null) {
			throw new ParsingException("Null CoTDetail");
		}
		// look for the contact callsign
		for (int i = 0; i < detail.childCount(); i++) {
			CotDetail child = detail.getChild(i);
			// endsWith lets prefixed element names match. The first contact child is returned even
			// if it lacks a callsign, so the uid fallback below is used only when no contact child
			// exists.
			if (child.getElementName() != null && child.getElementName().endsWith("contact")) {
				// found the callsign
				return child.getAttribute("callsign");
			}
		}
		log.warn("Impossible to find the callsign attribute - using the object id");
		// This path needs a detail; an event with no detail throws above instead of falling back
		// to the uid.
		return getObjectId(event);
	}

	/**
	 * Gets the object MIL-STD
	 * 
	 * @param event
	 *            the {@link CotEvent} object
	 * @return the object MIL-STD
	 */
	public String getMilstd(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		// The mapping from CoT type back to a MIL-STD symbol is left to CotUtilities; it is the
		// reverse direction of CoTGenerator.getCoTType.
		return CotUtilities.getSymbolFromCot(event.getType());
	}

	/**
	 * Gets the object GPS coordinates
	 * 
	 * @param event
	 *            the {@link CotEvent} object
	 * @return the object GPS coordinates
	 */
	public Position getPosition(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		if (event.getCotPoint() == null) {
			log.warn("No coordinates set for this CoT message");
			return null;
		}
		// Only latitude and longitude are passed on; the point's other values are not read, unlike
		// AbstractParser.getPosition, which also reads altitude.
		return new Position(event.getCotPoint().getLat(), event.getCotPoint().getLon());
	}

	public CotDetail getDetail(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		return event.getDetail();
	}

	public CotDetail getImageDetail(CotEvent event) throws ParsingException {
		if (event == null) {
			throw new ParsingException("Null CoTEvent");
		}
		// If the event has no detail, the overload receives null and throws Null detail object.
		return getImageDetail(getDetail(event));
	}

	public CotDetail getImageDetail(CotDetail detail) throws ParsingException {
		if (detail == null) {
			throw new ParsingException("Null detail object");
		}
		for (int i = 0; i < detail.childCount(); i++) {
			CotDetail child = detail.getChild(i);
			if (child.getElementName() != null && child.getElementName()
					.endsWith("image")) {
				return child;
			}
		}
		return null;
	}

	public byte[] getImage(CotDetail imageDetail) throws ParsingException {
		if (imageDetail == null) {
			throw new ParsingException("Null image detail object");
		}
		if (imageDetail.getInnerText() == null) {
			throw new ParsingException("Null image byte array");
		}
		// The inner text is turned into bytes with the platform default charset. If every byte is
		// a base64 alphabet character or whitespace, the bytes are decoded; otherwise the raw
		// bytes are returned as they are.
		byte[] image = imageDetail.getInnerText().getBytes();
		if (Base64.isArrayByteBase64(image)) {
			return Base64.decodeBase64(image);
		}
		return image;
	}

	public String getImageSource(CotDetail imageDetail) throws ParsingException {
		if (imageDetail == null) {
			throw new ParsingException("Null image detail object");
		}
		return imageDetail.getAttribute("source");

	}

	public String getImageMime(CotDetail imageDetail) throws ParsingException {
		if (imageDetail == null) {
			throw new ParsingException("Null image detail object");
		}
		return imageDetail.getAttribute("mime");

	}

	public CotDetail getObservationDetail(CotDetail detail) throws ParsingException {
		if (detail == null) {
			throw new ParsingException("Null detail object");
		}
		// endsWith is case sensitive, so the element name must end in Observation with a capital
		// O.
		for (int i = 0; i < detail.childCount(); i++) {
			CotDetail child = detail.getChild(i);
			if (child.getElementName() != null && child.getElementName()
					.endsWith("Observation")) {
				return child;
			}
		}
		return null;
	}

	public CotDetail getObservationCoordinates(CotDetail observationDetail) throws ParsingException {
		if (observationDetail == null) {
			throw new ParsingException("Null observation detail object");
		}
		// The first child whose name ends in coordinates is returned, or null if there is none.
		for (int j = 0; j < observationDetail.childCount(); j++) {
			CotDetail obsChild = observationDetail.getChild(j);
			if (obsChild.getElementName().endsWith("coordinates")) {
				return obsChild;
			}
		}
		return null;
	}

	public double getObservationLatitude(CotDetail observationDetail) throws ParsingException {
		// The expected layout is Observation, then coordinates, then latitude; for example, inner
		// text 45.5 returns 45.5. Unlike the lookup helpers, a missing coordinates or latitude
		// element throws instead of returning null, and a null observation throws inside
		// getObservationCoordinates.
		CotDetail coordsDetail = getObservationCoordinates(observationDetail);
		if (coordsDetail == null) {
			throw new ParsingException("Latitude not found - coords detail is null");
		}
		for (int k = 0; k < coordsDetail.childCount(); k++) {
			CotDetail coordsChild = coordsDetail.getChild(k);
			if (coordsChild.getElementName().endsWith("latitude")) {
				try {
					return Double.parseDouble(coordsChild.getInnerText());
				} catch (NumberFormatException nfE) {
					throw new ParsingException("Impossible to parse the latitude", nfE);
				}
			}
		}
		throw new ParsingException("Latitude not found");
	}

	public double getObservationLongitude(CotDetail observationDetail) throws ParsingException {
		// This mirrors getObservationLatitude for the longitude child, and empty or non-numeric
		// text becomes a ParsingException.
		CotDetail coordsDetail = getObservationCoordinates(observationDetail);
		if (coordsDetail == null) {
			throw new ParsingException("Longitude not found - coords detail is null");
		}
		for (int k = 0; k < coordsDetail.childCount(); k++) {
			CotDetail coordsChild = coordsDetail.getChild(k);
			if (coordsChild.getElementName().endsWith("longitude")) {
				try {
					return Double.parseDouble(coordsChild.getInnerText());
				} catch (NumberFormatException nfE) {
					throw new ParsingException("Impossible to parse the longitude", nfE);
				}
			}
		}
		throw new ParsingException("Longitude not found");
	}

	public String getObservationEncoding(CotDetail observationDetail) throws ParsingException {
		if (observationDetail == null) {
			throw new ParsingException("Null observation detail object");
		}
		for (int j = 0; j < observationDetail.childCount(); j++) {
			CotDetail obsChild = observationDetail.getChild(j);
			if (obsChild.getElementName().endsWith("digitalMedia")) {
				// Only the encoding attribute of the first digitalMedia child is read; later
				// matches are ignored.
				return obsChild.getAttribute("encoding");
			}
		}
		return null;
	}

	/**
	 * The Enum CotType.
	 */
	public enum CotType {
		/** The track type. */
		track,
		/** The image type */
		image
	}

	/** Class Logger */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(CoTParser.class,
			"generalLogFile");

}
