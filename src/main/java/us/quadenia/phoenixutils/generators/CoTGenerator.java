package us.quadenia.phoenixutils.generators;

import java.util.List;

import us.quadenia.cot.parser.CotDetail;
import us.quadenia.cot.parser.CotEvent;
import us.quadenia.cot.parser.CotPoint;
import us.quadenia.cot.parser.CotTime;
import us.quadenia.cot.parser.CotUtilities;
import us.quadenia.phoenixutils.PhoenixUtils;
import us.quadenia.phoenixutils.Topic;
import us.quadenia.util.Log4jLoggerWrapper;

/**
 * The Class CoTGenerator is responsible for the creation of CoT events and of
 * the Information Objects carrying them.
 */
public class CoTGenerator {

	/**
	 * Builds a CoT event XML string for one track; only uid is checked, so a null name or milstd
	 * still yields a payload (milstd falls back to the unknown symbol type). Altitude and error
	 * fields are always written as 0.0.
	 */
	public static String createPayload(String uid, String name, String milstd, double lat, double lon)
			throws BuildingException {
		if (uid == null) {
			throw new BuildingException("Null input parameter");
		}

		// creating the cot event with basic data
		CotEvent cotEvent = new CotEvent();

		// set uid
		cotEvent.setUid(uid);

		// set type
		cotEvent.setType(getCoTType(milstd));

		// set how
		cotEvent.setHow("h-g-i-g-o");

		// set creation/start/stale times
		long currT = System.currentTimeMillis();
		// The same CotTime instance is used for both time and start, so both carry the identical
		// creation instant.
		CotTime cotTime = new CotTime(currT);
		cotEvent.setTime(cotTime);
		cotEvent.setStart(cotTime);
		// Stale is fixed at 60 seconds after creation, e.g. currT 1000000 gives staleT 1060000.
		long staleT = currT + 60 * 1000;
		cotEvent.setStale(new CotTime(staleT));

		// set track coordinates
		CotPoint cotPoint = new CotPoint(lat, lon, 0.0, 0.0, 0.0);
		cotEvent.setPoint(cotPoint);

		// creating detail object
		CotDetail detail = new CotDetail();
		// creating contact object
		CotDetail contact = new CotDetail("contact");
		// The contact element is always written with this fixed endpoint value, and the name
		// argument becomes the callsign.
		contact.setAttribute("endpoint", "*:-1:stcp");
		contact.setAttribute("callsign", name);
		// adding objects to parent
		detail.addChild(contact);
		// set detail
		cotEvent.setDetail(detail);

		// generate payload
		return cotEvent.toString();
	}

	/**
	 * Creates the payload wrapped in a CDATA section.
	 *
	 * @param uid
	 *            the uid
	 * @param name
	 *            the name
	 * @param milstd
	 *            the milstd
	 * @param lat
	 *            the lat
	 * @param lon
	 *            the lon
	 * @return the string
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String createEncodedPayload(String uid, String name, String milstd, double lat, double lon)
			throws BuildingException {
		// The markers must match exactly, including the single spaces, because
		// CoTParser.getCotEvent only strips "<![CDATA[ " and " ]]>".
		return "<![CDATA[ " + createPayload(uid, name, milstd, lat, lon) + " ]]>";
	}

	/**
	 * Creates the encoded message for the cot topic.
	 *
	 * @param uid
	 *            the uid
	 * @param name
	 *            the name
	 * @param milstd
	 *            the milstd
	 * @param lat
	 *            the lat
	 * @param lon
	 *            the lon
	 * @return the string
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String createEncoded(String uid, String name, String milstd, double lat, double lon)
			throws BuildingException {
		// The message properties come from lat and lon; the trailing null is passed through
		// unchanged to Generator.create.
		return Generator.create(Topic.cot.name(), createEncodedPayload(uid, name, milstd, lat, lon),
				PhoenixUtils.generateMsgProperties(lat, lon), null);
	}

	/**
	 * Create a general cot event with the provided data
	 * 
	 * @param uid
	 *            that has to be unique for each object (use like objectID)
	 * @param type
	 *            the cot type
	 * @param detail
	 *            additional attributes that can be added to the event
	 * @return the cot event
	 * @throws BuildingException
	 *             the building exception
	 */
	public static CotEvent createCotEvent(String uid, String type, CotDetail detail) throws BuildingException {
		// Unlike createPayload, this sets no how value and no point, so the event carries no
		// coordinates unless the caller adds them.
		if (uid == null) {
			throw new BuildingException("Null input parameter");
		}

		// creating the cot event with basic data
		CotEvent cotEvent = new CotEvent();

		// set uid
		cotEvent.setUid(uid);

		// set type
		cotEvent.setType(type);

		// set creation/start/stale times
		long currT = System.currentTimeMillis();
		CotTime cotTime = new CotTime(currT);
		cotEvent.setTime(cotTime);
		cotEvent.setStart(cotTime);
		long staleT = currT + 60 * 1000;
		cotEvent.setStale(new CotTime(staleT));

		// A null detail is allowed and simply leaves the event without a detail element.
		if (detail != null) {
			// add detail
			cotEvent.setDetail(detail);
		}

		return cotEvent;
	}

	/**
	 * Creates the payload wrapped in a CDATA section.
	 *
	 * @param event
	 *            the event
	 * @return the string
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String createEncodedPayload(CotEvent event) throws BuildingException {
		if (event == null) {
			throw new BuildingException("Null input parameter");
		}
		return "<![CDATA[ " + event.toString() + " ]]>";
	}

	/**
	 * Creates the encoded message for the cot topic.
	 *
	 * @param event
	 *            the event
	 * @return the string
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String createEncoded(CotEvent event) throws BuildingException {
		if (event == null) {
			throw new BuildingException("Null input parameter");
		}
		// Without a point, msgProperties stays null and Generator.create receives no location
		// properties.
		List<String> msgProperties = null;
		if (event.getCotPoint() != null) {
			msgProperties = PhoenixUtils.generateMsgProperties(event.getCotPoint().getLat(),
					event.getCotPoint().getLon());
		}
		return Generator.create(Topic.cot.name(), createEncodedPayload(event), msgProperties, null);
	}

	/**
	 * Returns the cot type string based on the milstd string.
	 *
	 * @param milstd
	 *            the mil-std string
	 * @return the string of the cot format type
	 */
	public static String getCoTType(String milstd) {
		if (milstd == null) {
			log.error("Null milstd string");
			return CotUtilities.UNKNOWN_SYMBOL;
		}

		// A 15-character string is required; any other length, including empty, falls back to the
		// unknown symbol.
		if (milstd.length() != CotUtilities.SYMBOL_LENGTH) {
			log.error("Wrong length for milstd string");
			return CotUtilities.UNKNOWN_SYMBOL;
		}

		StringBuilder cotType = new StringBuilder("a-");
		// The second character becomes the lower-cased affiliation, e.g. "SFGP..." gives "a-f-".
		cotType.append(milstd.substring(1, 2).toLowerCase());
		cotType.append("-");

		// select the battle dimension
		char dim = milstd.charAt(2);
		// Only dimensions A, G, P, S and U are copied as given; every other character becomes X.
		switch (dim) {
		case 'A':
		case 'G':
		case 'P':
		case 'S':
		case 'U':
			cotType.append(dim);
			cotType.append("-");
			break;
		default:
			cotType.append("X");
			cotType.append("-");
			break;
		}

		// for the sidc cot type is the one for units
		cotType.append("U");
		cotType.append("-");

		// select the symbol status
		cotType.append("C");

		return cotType.toString();

	}

	/** Class Logger */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(CoTGenerator.class,
			"generalLogFile");

}
