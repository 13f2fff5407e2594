/*
 * Checks that each generator's information object reads back through PhoenixUtils with the right
 * topic, message and position, and that Generator.create escapes its text and refuses a null topic
 * or message.
 */
package us.quadenia.phoenixutils.generators;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;

import us.quadenia.phoenixutils.Consts;
import us.quadenia.phoenixutils.PhoenixUtils;
import us.quadenia.phoenixutils.Topic;
import us.quadenia.phoenixutils.parsing.parsers.CoTParser;
import us.quadenia.util.geo.Position;

class GeneratorsTest {

	private static final String JSON = "{\"uid\":\"U-1\",\"name\":\"Bravo\"}";
	/**
	 * This is the expected message of the track info and data product objects: the JSON in base64.
	 */
	private static final String BASE64 = Base64.encodeBase64String(JSON.getBytes());

	@Test
	void trackInfoObjects() throws Exception {
		assertObject(TrackInfoGenerator.create(JSON, 45.5, -122.6), Topic.trackInfoTopic);
		// The byte overload, given the bytes of that base64 text, must yield the same message as
		// the String overload given the raw JSON.
		assertObject(TrackInfoGenerator.create(BASE64.getBytes(), 45.5, -122.6), Topic.trackInfoTopic);
		// The casts pick between the String and byte overloads, which would otherwise both match
		// null.
		assertThrows(BuildingException.class, () -> TrackInfoGenerator.create((String) null, 0, 0));
	}

	@Test
	void dataProductObjects() throws Exception {
		assertObject(DataProductGenerator.create(JSON, 45.5, -122.6), Topic.dataProductTopic);
		assertObject(DataProductGenerator.create(BASE64.getBytes(), 45.5, -122.6), Topic.dataProductTopic);
		assertThrows(BuildingException.class, () -> DataProductGenerator.create((byte[]) null, 0, 0));
	}

	@Test
	void cotObjects() throws Exception {
		String io = CoTGenerator.createEncoded("T-1", "Alpha", "SFGPUCI--------", 45.5, -122.6);
		assertEquals(Topic.cot, Topic.getEnum(PhoenixUtils.getTopicFromXML(io)));
		// The CoT message comes back as event XML and is parsed without base64 decoding.
		assertEquals("T-1", new CoTParser().getObjectId(PhoenixUtils.getMessageFromXML(io)));
		assertEquals(45.5, PhoenixUtils.getPositionFromXML(io).getLatitude().doubleValue());

		io = CoTGenerator.createEncoded(CoTGenerator.createCotEvent("E-1", "b-i-v", null));
		assertEquals("E-1", new CoTParser().getObjectId(PhoenixUtils.getMessageFromXML(io)));
		// An event built without a point gives a null position.
		assertNull(PhoenixUtils.getPositionFromXML(io));
	}

	@Test
	void createEscapesTopicAndPropertiesAndNeedsTopicAndMessage() throws Exception {
		String io = Generator.create("a<b&c", "m", List.of("name=x"), List.of("producer=p"));
		assertEquals("a<b&c", PhoenixUtils.getTopicFromXML(io));
		assertEquals("x", PhoenixUtils.extractMessagePropertyFromXML(io, "name"));
		// extractMessagePropertyFromXML does not search producer properties.
		assertNull(PhoenixUtils.extractMessagePropertyFromXML(io, "producer"));
		assertThrows(BuildingException.class, () -> Generator.create(null, "m", null, null));
		assertThrows(BuildingException.class, () -> Generator.create("cot", null, null, null));
	}

	private static void assertObject(String io, Topic topic) throws Exception {
		assertEquals(topic, Topic.getEnum(PhoenixUtils.getTopicFromXML(io)));
		assertEquals(BASE64, PhoenixUtils.getMessageFromXML(io));
		Position position = PhoenixUtils.getPositionFromXML(io);
		assertEquals(45.5, position.getLatitude().doubleValue());
		assertEquals(-122.6, position.getLongitude().doubleValue());
		// The longitude property holds Double.toString of the value, "-122.6".
		assertEquals("-122.6", PhoenixUtils.extractMessagePropertyFromXML(io, Consts.longitude));
	}
}
