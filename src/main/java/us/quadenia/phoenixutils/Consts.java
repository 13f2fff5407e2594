/*
 * Shared string constants for Phoenix messages: XML element names and the keys used in key=value
 * property text. PhoenixUtils compares the element names with equals against local names, so case
 * must match. It uses the latitude, longitude and altitude keys as text prefixes when reading
 * messageProperty elements.
 */
package us.quadenia.phoenixutils;

/**
 * Interface fields are implicitly public static final, so the modifiers are redundant, and an
 * implementing class can use the names without qualification.
 */
public interface Consts {
	
	// main fields
	public static final String messageTag = "message";
	/**
	 * topicTag, messageTag and messagePropertyTag are the local element names searched for by the
	 * PhoenixUtils XML readers; namespace prefixes are ignored because only local names are
	 * compared.
	 */
	public static final String topicTag = "topic";
	public static final String messagePropertyTag = "messageProperty";
	public static final String producerPropertyTag = "producerProperty";
	
	// message property fields
	public static final String objectId = "objectId";
	public static final String instanceId = "instanceId";
	/**
	 * Properties are written as key=value, for example latitude=45.5 from generateMsgProperties,
	 * and read back by matching the key as a prefix of the text.
	 */
	public static final String latitude = "latitude";
	public static final String longitude = "longitude";
	public static final String altitude = "altitude";
	/**
	 * The key text, milStd2525Symbol, differs from the field name, so search for the string rather
	 * than the field when tracing where it appears in messages.
	 */
	public static final String milstd = "milStd2525Symbol";
	public static final String importance = "importance";
	public static final String uid = "uid";
	public static final String name = "name";
	public static final String trackType = "trackType";
	public static final String dtg = "dtg";
	public static final String nickname = "nickname";
	public static final String displayText = "displayText";
	public static final String dpId = "dpId";
	public static final String infId = "infId";
	public static final String eInrId = "eInrId";
	public static final String missionId = "missionId";
	public static final String graph = "graph";
	public static final String company = "company";
	
	// object path fields
	public static final String locations = "locations";
	public static final String type = "type";
	public static final String symbol = "symbol";
	public static final String label = "label";
	
	public static final String referencedIn = "referencedIn";
	public static final String documents = "documents";
	public static final String url = "url";
	public static final String classification = "classification";	
	public static final String docSource = "docSource";
	
	public static final String leftUpperLatitude = "leftUpperLatitude";
	public static final String rightLowerLatitude = "rightLowerLatitude";
	public static final String leftUpperLongitude = "leftUpperLongitude";
	public static final String rightLowerLongitude = "rightLowerLongitude";
	public static final String image = "image";
	public static final String source = "source";
	public static final String mime = "mime";
	
	/**
	 * Unlike the other values, this one begins with a capital letter, which matters for any
	 * exact-case comparison.
	 */
	public static final String observation = "Observation";
	public static final String coordinates = "coordinates";
	
	public static final String digitalMedia = "digitalMedia";
	public static final String encoding = "encoding";
	
	public static final String contact = "contact";
	public static final String callsign = "callsign";
}
