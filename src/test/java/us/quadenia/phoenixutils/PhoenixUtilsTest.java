/*
 * Pins the behaviour of the PhoenixUtils XML readers and property helpers and of the Topic
 * lookups, including which bad inputs throw and which give null.
 */
package us.quadenia.phoenixutils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import us.quadenia.aci.util.dspro.soi.DSProDescription;
import us.quadenia.aci.util.dspro.soi.DSProMimeType;
import us.quadenia.phoenixutils.parsing.parsers.ParsingException;

class PhoenixUtilsTest {

	@Test
	void readersRejectBadXmlAndReadProperties() throws Exception {
		// A null document, a missing topic element and an unclosed topic tag must each throw
		// ParsingException.
		assertThrows(ParsingException.class, () -> PhoenixUtils.getTopicFromXML(null));
		assertThrows(ParsingException.class, () -> PhoenixUtils.getTopicFromXML("<io><message>m</message></io>"));
		assertThrows(ParsingException.class, () -> PhoenixUtils.getTopicFromXML("<io><topic>cot</io>"));
		// A missing message gives null, unlike a missing topic, which throws.
		assertNull(PhoenixUtils.getMessageFromXML("<io><topic>cot</topic></io>"));
		// A non-numeric latitude must throw rather than yield a partial position.
		assertThrows(ParsingException.class, () -> PhoenixUtils.getPositionFromXML(
				"<io><messageProperty>latitude=north</messageProperty><messageProperty>longitude=1</messageProperty></io>"));
		// An empty property and a property holding only a child element must be skipped without
		// error, and the &amp; entity must come back as a plain ampersand.
		String properties = "<io><messageProperty/><messageProperty><x/></messageProperty><messageProperty>latitude=1.5"
				+ "</messageProperty><messageProperty>longitude=2.5</messageProperty><messageProperty>name=A &amp; B</messageProperty></io>";
		assertEquals(2.5, PhoenixUtils.getPositionFromXML(properties).getLongitude().doubleValue());
		assertEquals("A & B", PhoenixUtils.extractMessagePropertyFromXML(properties, "name"));
		// A null value gives an empty string, not "name=" or "name=null".
		assertEquals("", PhoenixUtils.buildProperty("name", null));
		assertEquals("name=Alpha", PhoenixUtils.buildProperty("name", "Alpha"));
		// The int 2 is widened to the double 2.0, so the property text is "longitude=2.0".
		assertEquals(List.of("latitude=1.5", "longitude=2.0"), PhoenixUtils.generateMsgProperties(1.5, 2));
		assertEquals("Alpha", new PhoenixUtils().extractMessageProperty(List.of("uid=T-1", "name=Alpha"), "name"));
		// A key that no "name=value" entry carries gives null.
		assertNull(new PhoenixUtils().extractMessageProperty(List.of("uid=T-1"), "name"));
	}

	@Test
	void findsTopicsByNameAndDisplayedName() {
		// Topic.getEnum matches the enum name, the displayed name and, as DATAPRODUCTTOPIC shows,
		// text in another case; null or unknown text throws IllegalArgumentException.
		assertEquals(Topic.cot, Topic.getEnum("cot"));
		assertEquals(Topic.trackInfoTopic, Topic.getEnum("Track Info Topic"));
		assertEquals(Topic.dataProductTopic, Topic.getEnum("DATAPRODUCTTOPIC"));
		assertThrows(IllegalArgumentException.class, () -> Topic.getEnum(null));
		assertThrows(IllegalArgumentException.class, () -> Topic.getEnum("weather"));
	}

	@Test
	void mapsTopicsToDSProTypes() {
		// Track info types are chosen by the third symbol character: A for air, G for ground, S
		// for sea. Any other letter, or a symbol too short to have one such as "SF", gives the
		// plain track info type.
		assertEquals(DSProMimeType.phoenixTrackInfoAir.value(), Topic.trackInfoTopic.getStringDSProMimeType("SFAPMF---------"));
		assertEquals(DSProMimeType.phoenixTrackInfoGround, Topic.trackInfoTopic.getDSProMimeType("SFGPUC---------"));
		assertEquals(DSProMimeType.phoenixTrackInfoSea, Topic.trackInfoTopic.getDSProMimeType("SFSP-----------"));
		assertEquals(DSProMimeType.phoenixTrackInfo, Topic.trackInfoTopic.getDSProMimeType("SFUP-----------"));
		assertEquals(DSProMimeType.phoenixTrackInfo, Topic.trackInfoTopic.getDSProMimeType("SF"));
		assertEquals(DSProMimeType.phoenixTrackInfo.value(), Topic.trackInfoTopic.getStringDSProMimeType());
		// The other topics ignore the symbol, so null is accepted there.
		assertEquals(DSProMimeType.cot.value(), Topic.cot.getStringDSProMimeType("SFAPMF---------"));
		assertEquals(DSProMimeType.dataProduct, Topic.dataProductTopic.getDSProMimeType(null));
		// All four track info types map back to the one track info topic, and null maps to null.
		for (DSProMimeType type : List.of(DSProMimeType.phoenixTrackInfo, DSProMimeType.phoenixTrackInfoAir,
				DSProMimeType.phoenixTrackInfoGround, DSProMimeType.phoenixTrackInfoSea)) {
			assertEquals(Topic.trackInfoTopic, Topic.getTopicFromDSProMimeType(type));
		}
		assertEquals(Topic.dataProductTopic, Topic.getTopicFromDSProMimeType(DSProMimeType.dataProduct));
		assertEquals(Topic.cot, Topic.getTopicFromDSProMimeType(DSProMimeType.cot));
		assertNull(Topic.getTopicFromDSProMimeType(null));
		assertEquals(DSProDescription.trackInfo.value(), Topic.trackInfoTopic.getStringDSProDescription());
		assertEquals(DSProDescription.dataProduct, Topic.dataProductTopic.getDSProDescription());
		assertEquals(DSProDescription.cot, Topic.cot.getDSProDescription());
	}
}
