package us.quadenia.phoenixutils.generators;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

import us.quadenia.phoenixutils.PhoenixUtils;
import us.quadenia.phoenixutils.Topic;

/**
 * The Class DataProductGenerator. Generates the phoenix IO serialized string
 * from a string containing a data product
 */
public class DataProductGenerator {

	/**
	 * Creates the message from a plain string, encoding it in base64.
	 *
	 * @param message
	 *            the string containing the data product to be sent
	 * @param latitude
	 *            of the information object location
	 * @param longitude
	 *            of the information object location
	 * @return the message
	 */
	public static String create(String message, double latitude, double longitude) throws BuildingException {
		// The UTF-8 bytes are encoded, so non-ASCII text reads the same on every host.
		if (message == null) {
			throw new BuildingException("Null message");
		}
		byte[] encodedPhoenixMessage = Base64.encodeBase64(message.getBytes(StandardCharsets.UTF_8));
		return create(encodedPhoenixMessage, latitude, longitude);
	}

	/**
	 * Creates the message from an already base64 encoded data product.
	 *
	 * @param base64EncodedMessage
	 *            the base64 encoded message
	 * @param latitude
	 *            of the information object location
	 * @param longitude
	 *            of the information object location
	 * @return the message
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String create(byte[] base64EncodedMessage, double latitude, double longitude)
			throws BuildingException {
		if (base64EncodedMessage == null) {
			throw new BuildingException("Null base64 encoded message");
		}
		// The base64 bytes are pure ASCII, so the default-charset String conversion keeps them
		// intact.
		return Generator.create(Topic.dataProductTopic.name(), new String(base64EncodedMessage),
				PhoenixUtils.generateMsgProperties(latitude, longitude), null);
	}
}
