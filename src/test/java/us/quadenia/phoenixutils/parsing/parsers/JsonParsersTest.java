/*
 * Pins the JSON readers, TrackInfoParser for tracks and DataProductParser for data products,
 * including how missing, mistyped or malformed fields are handled.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import us.quadenia.util.geo.Position;

class JsonParsersTest {

	@Test
	void readsTrackInfo() throws Exception {
		TrackInfoParser parser = new TrackInfoParser();
		// The track carries every field the parser reads, including trackType, dtg and nickname.
		String track = "{\"uid\":\"U-1\",\"name\":\"Bravo\",\"milStd2525Symbol\":\"SHAPMF---------\",\"latitude\":10.5,"
				+ "\"longitude\":20.25,\"altitude\":300,\"trackType\":\"air\",\"dtg\":1700000000000,\"nickname\":\"bird\"}";
		assertEquals("U-1", parser.getObjectId(track));
		assertEquals("Bravo", parser.getName(track));
		assertEquals("SHAPMF---------", parser.getMilstd(track));
		Position position = parser.getPosition(track);
		assertEquals(10.5, position.getLatitude().doubleValue());
		assertEquals(20.25, position.getLongitude().doubleValue());
		// An integer altitude is read into the position's altitude.
		assertEquals(300, position.getAltitude().intValue());
		assertEquals("air", parser.getTrackType(track));
		// dtg is epoch milliseconds as a long; a non-numeric dtg gives -1 instead of throwing.
		assertEquals(1700000000000L, parser.getDtg(track));
		assertEquals("bird", parser.getNickname(track));
		assertEquals(-1, parser.getDtg("{\"dtg\":\"yesterday\"}"));
		// A position needs both coordinates: a missing one gives null, but a non-numeric one
		// throws.
		assertNull(parser.getPosition("{\"latitude\":1}"));
		assertThrows(ParsingException.class, () -> parser.getPosition("{\"latitude\":\"n\",\"longitude\":1}"));
	}

	@Test
	void readsDataProduct() throws Exception {
		DataProductParser parser = new DataProductParser();
		String product = "{\"dpId\":\"DP-1\",\"displayText\":\"Bridge\",\"infId\":\"INF-1\",\"eInrId\":\"E-1\","
				+ "\"graph\":\"g1\",\"company\":\"ACME\",\"missionId\":\"M-1\",\"locations\":[{\"latitude\":\"1.5\","
				+ "\"longitude\":\"2.5\",\"type\":\"point\",\"symbol\":\"SFGP\",\"label\":\"north\",\"referencedIn\":[\"U-1\",\"U-2\"]},"
				+ "{\"latitude\":\"3.5\",\"longitude\":\"4.5\",\"referencedIn\":\"U-3\"}],"
				+ "\"documents\":[{\"url\":\"http://127.0.0.1/doc\",\"label\":\"report\",\"classification\":\"U\","
				+ "\"docSource\":\"field\"},{\"url\":\"http://127.0.0.1/map\"}]}";
		assertEquals("DP-1", parser.getObjectId(product));
		// The name of a data product is its displayText.
		assertEquals("Bridge", parser.getName(product));
		assertEquals("Bridge", parser.getDisplayText(product));
		assertEquals("INF-1", parser.getInfId(product));
		assertEquals("E-1", parser.getEInrId(product));
		assertEquals("g1", parser.getGraph(product));
		assertEquals("ACME", parser.getCompany(product));
		assertEquals("M-1", parser.getMissionId(product));

		// Location coordinates are kept as the JSON strings, not numbers. referencedIn is read as
		// a list whether the JSON gives an array or a single string.
		List<DataProductParser.LocationContainer> locations = parser.getLocations(product);
		assertEquals(2, locations.size());
		assertEquals("1.5", locations.get(0).latitude);
		assertEquals("2.5", locations.get(0).longitude);
		assertEquals("north", locations.get(0).label);
		assertEquals(List.of("U-1", "U-2"), locations.get(0).getReferencedIn());
		assertEquals("3.5", locations.get(1).latitude);
		assertEquals(List.of("U-3"), locations.get(1).getReferencedIn());
		// A document with only a url still counts, and a product without documents gives an empty
		// list, not null.
		List<DataProductParser.DocumentContainer> documents = parser.getDocuments(product);
		assertEquals(2, documents.size());
		assertEquals("http://127.0.0.1/doc", documents.get(0).url);
		assertEquals("field", documents.get(0).docSource);
		assertEquals("http://127.0.0.1/map", documents.get(1).url);
		assertTrue(parser.getDocuments("{\"dpId\":\"DP-2\"}").isEmpty());
	}

	@Test
	void malformedJsonIsAParsingException() {
		DataProductParser parser = new DataProductParser();
		// Truncated JSON, null input and text that is not JSON must all throw ParsingException.
		assertThrows(ParsingException.class, () -> parser.getDpId("{\"dpId\":"));
		assertThrows(ParsingException.class, () -> parser.getLocations("{\"locations\":["));
		assertThrows(ParsingException.class, () -> parser.getDocuments(null));
		assertThrows(ParsingException.class, () -> new TrackInfoParser().getPosition("not json"));
	}
}
