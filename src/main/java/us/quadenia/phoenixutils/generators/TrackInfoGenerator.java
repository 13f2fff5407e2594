package us.quadenia.phoenixutils.generators;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

import us.quadenia.phoenixutils.PhoenixUtils;
import us.quadenia.phoenixutils.Topic;

/**
 * The Class TrackInfoGenerator. Generates the phoenix IO serialized string
 * from a string containing track information
 */
public class TrackInfoGenerator {

	/**
	 * Creates the message from a plain string, encoding it in base64.
	 *
	 * @param message
	 *            the message
	 * @param latitude
	 * @param longitude
	 * @return the message
	 */
	public static String create(String message, double latitude, double longitude) throws BuildingException {
		// The input is base64-encoded before sending, from its UTF-8 bytes.
		if (message == null) {
			throw new BuildingException("Null message");
		}
		byte[] encodedPhoenixMessage = Base64.encodeBase64(message.getBytes(StandardCharsets.UTF_8));
		return create(encodedPhoenixMessage, latitude, longitude);
	}

	/**
	 * Creates the message from an already base64 encoded message.
	 *
	 * @param base64EncodedMessage
	 *            the base64 encoded message
	 * @param latitude
	 * @param longitude
	 * @return the message
	 * @throws BuildingException
	 *             the building exception
	 */
	public static String create(byte[] base64EncodedMessage, double latitude, double longitude)
			throws BuildingException {
		if (base64EncodedMessage == null) {
			throw new BuildingException("Null base64 encoded message");
		}
		// Sent on the track info topic with properties derived from the given coordinates.
		return Generator.create(Topic.trackInfoTopic.name(), new String(base64EncodedMessage),
				PhoenixUtils.generateMsgProperties(latitude, longitude), null);
	}

}
