package us.quadenia.phoenixutils.generators;

import java.util.List;

import us.quadenia.phoenixutils.Consts;

/**
 * The Class Generator builds the Phoenix information object: the XML that
 * carries a topic, a message and its properties, read back by PhoenixUtils.
 */
public class Generator {

	/**
	 * Creates the information object.
	 *
	 * @param topic
	 *            the topic of the information object
	 * @param message
	 *            the message, written as given (base64 text or a CDATA section)
	 * @param messageProperties
	 *            the "name=value" message properties, may be null
	 * @param producerProperties
	 *            the "name=value" producer properties, may be null
	 * @return the information object XML
	 * @throws BuildingException
	 *             if the topic or the message is null
	 */
	public static String create(String topic, String message, List<String> messageProperties,
			List<String> producerProperties) throws BuildingException {
		// Checked before anything is built, so no partial XML is produced.
		if (topic == null || message == null) {
			throw new BuildingException("Null topic or message");
		}
		StringBuilder io = new StringBuilder("<informationObject>");
		// The topic and properties are escaped, but the message is not: it may be a CDATA section
		// that must stay markup, and base64 text needs no escaping.
		appendElement(io, Consts.topicTag, escape(topic));
		appendElement(io, Consts.messageTag, message);
		// Properties are written in list order, and a null list adds none.
		if (messageProperties != null) {
			for (String property : messageProperties) {
				appendElement(io, Consts.messagePropertyTag, escape(property));
			}
		}
		if (producerProperties != null) {
			for (String property : producerProperties) {
				appendElement(io, Consts.producerPropertyTag, escape(property));
			}
		}
		return io.append("</informationObject>").toString();
	}

	private static void appendElement(StringBuilder io, String tag, String content) {
		io.append('<').append(tag).append('>').append(content).append("</").append(tag).append('>');
	}

	/**
	 * Quotes need no escaping in element text. The & goes first so the entities added after it are
	 * not escaped again.
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
