package us.quadenia.phoenixutils.parsing.parsers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;

import us.quadenia.util.Log4jLoggerWrapper;
import us.quadenia.util.geo.Position;

/**
 * The Class AbstractParser provides the partial implementation of
 * the Parser interface
 */
abstract class AbstractParser implements Parser {

	
	@Override
	public String getName(String io) throws ParsingException {
		// Uses findValue, so the first "name" field found at any depth is used, not only a
		// top-level one.
		String name = extractMessageProperty(io, "name");
		log.debug("Found name: " + name);
		return name;
	}

	@Override
	public String getMilstd(String io) throws ParsingException {
		String milstd = extractMessageProperty(io, "milStd2525Symbol");
		log.debug("Found milstd: " + milstd);
		return milstd;
	}

	@Override
	public Position getPosition(String io) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		String ioLatitude = null;
		String ioLongitude = null;
		String ioAltitude = null;
		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();

			//mapping JSON InfoObject to nodes
			JsonNode rootNode = mapper.readTree(io);
			if (rootNode != null) {
				
				// get the latitude
				JsonNode ioLatitudeNode = rootNode.findValue("latitude");
				if (ioLatitudeNode != null) {
					ioLatitude = ioLatitudeNode.asText();
				}
				
				// get the longitude
				JsonNode ioLongitudeNode = rootNode.findValue("longitude");
				if (ioLongitudeNode != null) {
					ioLongitude = ioLongitudeNode.asText();
				}
				
				// get the altitude
				JsonNode ioAltitudeNode = rootNode.findValue("altitude");
				if (ioAltitudeNode != null) {
					ioAltitude = ioAltitudeNode.asText();
				}
			}
		} catch (Exception e) {
			throw new ParsingException("Impossible to create and parse the json stream for the Information Object", e);
		}

		// A missing latitude or longitude gives a null Position rather than an error; a missing
		// altitude defaults to 0.
		if (ioLatitude == null || ioLongitude == null) {
			log.warn("Impossible to find latitude and longitude inside the Information Object");
			return null;
		}
		double latitude;
		double longitude;
		double altitude = 0d;
		try {
			latitude = Double.parseDouble(ioLatitude);
			longitude = Double.parseDouble(ioLongitude);
			
			if (ioAltitude != null) {
				altitude = Double.parseDouble(ioAltitude);
			}
		} catch (NumberFormatException e) {
			throw new ParsingException("Unable to parse coordinates", e);
		}

		// new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625.
		Position p = new Position(new BigDecimal(latitude), new BigDecimal(longitude), new BigDecimal(altitude));
		log.info("Parsed Position: " + p.toString());
		return p;
	}
	

	/*
	 * UTILS METHODS
	 */

	/**
	 * Extracts the specified property from the io InfoObject String
	 * @param io
	 *            the Phoenix InfoObject String
	 * @param property
	 *            the property name
	 * @return the property value
	 * @throws ParsingException if an error occur checking the Information Object 
	 */
	String extractMessageProperty(String io, String property) throws ParsingException {
		if (io == null) {
			throw new ParsingException("Null Information Object");
		}
		if (property == null) {
			log.error("Null property");
			return null;
		}

		ObjectMapper mapper;
		try {
			mapper = new ObjectMapper();

			JsonNode rootNode = mapper.readTree(io);
			if (rootNode == null) {
				return null;
			}
			
			// findValue searches the whole tree depth-first and returns the first match, or null
			// if there is none.
			JsonNode valueNode = rootNode.findValue(property);

			// asText turns a non-text node into its text form, e.g. the number 5 becomes "5".
			return asText(valueNode);

		} catch (Exception e) {
			throw new ParsingException("Impossible to create and parse the json stream for the Information Object", e);
		}

	}
	
	/**
	 * Return the string text of the node. 
	 * @param node - the JsonNode
	 * @return String text of the node
	 */
	protected String asText(JsonNode node) {
		// Returns null for a missing node, so callers can tell an absent property from an empty
		// one.
		if (node == null) {
			return null;
		}
		return node.asText();
	}

	/** Class logger */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(AbstractParser.class,
			"generalLogFile");

}
