/*
 * Round-trips events built by CoTGenerator through CoTParser: ids, names, symbols, positions,
 * times, event types and the image and observation details. Malformed input and unknown types must
 * throw ParsingException.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;

import us.quadenia.cot.parser.CotDetail;
import us.quadenia.cot.parser.CotEvent;
import us.quadenia.cot.parser.CotUtilities;
import us.quadenia.phoenixutils.generators.CoTGenerator;
import us.quadenia.phoenixutils.parsing.parsers.CoTParser.CotType;
import us.quadenia.util.geo.Position;

class CoTParserTest {

	private final CoTParser parser = new CoTParser();

	@Test
	void readsTrackBuiltByGenerator() throws Exception {
		// Times taken before the build and after the read bound the event time, which must fall
		// between them in epoch milliseconds.
		long before = System.currentTimeMillis();
		// The payload is the event XML itself, handed straight to the parser.
		String io = CoTGenerator.createEncodedPayload("T-1", "Alpha", "SFGPUCI--------", 45.5, -122.6);
		assertEquals("T-1", parser.getObjectId(io));
		assertEquals("Alpha", parser.getName(io));
		assertEquals("SFGPUC---------", parser.getMilstd(io));
		Position position = parser.getPosition(io);
		assertEquals(45.5, position.getLatitude().doubleValue());
		assertEquals(-122.6, position.getLongitude().doubleValue());
		CotEvent event = parser.getCotEvent(io);
		assertEquals(CotType.track, parser.getType(event));
		long time = parser.getTime(event);
		assertTrue(time >= before && time <= System.currentTimeMillis());
	}

	@Test
	void nameFallsBackToUidAndMissingMilstdIsUnknown() throws Exception {
		// With an empty detail the uid stands in as the name. Its <, & and quotes must survive
		// escaping on the way out and entity decoding on the way in.
		String io = CoTGenerator.createEncodedPayload(CoTGenerator.createCotEvent("<T&\"2\">", "a-h-A", new CotDetail()));
		assertEquals("<T&\"2\">", parser.getName(io));
		assertNull(parser.getPosition(io));

		// a null name leaves the callsign out, so the contact element gives no name
		io = CoTGenerator.createEncodedPayload("T-3", null, null, 1, 2);
		assertNull(parser.getName(io));
		assertEquals(CotType.track, parser.getType(parser.getCotEvent(io)));
		// A null symbol becomes the unknown type a-u-X. Its symbol is S, U, X, P and eleven dashes
		// after upper-casing: SUXP-----------.
		assertEquals(CotUtilities.getSymbolFromCot(CotUtilities.UNKNOWN_SYMBOL), parser.getMilstd(io));
	}

	@Test
	void readsImageAndObservationDetails() throws Exception {
		byte[] bytes = "image bytes".getBytes();
		CotDetail image = new CotDetail("image");
		image.setAttribute("source", "camera-1");
		image.setAttribute("mime", "image/jpeg");
		// The image bytes travel as base64 inner text, and getImage must decode them back to the
		// same array.
		image.setInnerText(Base64.encodeBase64String(bytes));
		CotDetail coordinates = new CotDetail("coordinates");
		coordinates.addChild(textElement("latitude", "12.5"));
		coordinates.addChild(textElement("longitude", "-7.25"));
		CotDetail media = new CotDetail("digitalMedia");
		media.setAttribute("encoding", "base64");
		CotDetail observation = new CotDetail("Observation");
		observation.addChild(coordinates);
		observation.addChild(media);
		CotDetail detail = new CotDetail();
		detail.addChild(image);
		detail.addChild(observation);

		// The b-i-v type makes this an image event rather than a track.
		CotEvent event = parser.getCotEvent(
				CoTGenerator.createEncodedPayload(CoTGenerator.createCotEvent("I-1", "b-i-v", detail)));
		assertEquals(CotType.image, parser.getType(event));
		CotDetail imageDetail = parser.getImageDetail(event);
		assertArrayEquals(bytes, parser.getImage(imageDetail));
		assertEquals("camera-1", parser.getImageSource(imageDetail));
		assertEquals("image/jpeg", parser.getImageMime(imageDetail));
		// getObservationDetail takes the detail element, not the event, and the coordinates are
		// read from the text of the latitude and longitude children.
		CotDetail observationDetail = parser.getObservationDetail(parser.getDetail(event));
		assertEquals(12.5, parser.getObservationLatitude(observationDetail));
		assertEquals(-7.25, parser.getObservationLongitude(observationDetail));
		assertEquals("base64", parser.getObservationEncoding(observationDetail));
	}

	@Test
	void rejectsMalformedCotAndUnknownType() throws Exception {
		// An unclosed tag, a root other than event, an unparseable time and a non-numeric point
		// must all surface as ParsingException.
		assertThrows(ParsingException.class, () -> parser.getObjectId("<event uid=\"x\">"));
		assertThrows(ParsingException.class, () -> parser.getObjectId("<track uid=\"x\"/>"));
		assertThrows(ParsingException.class, () -> parser.getObjectId("<event uid=\"x\" time=\"noon\"/>"));
		assertThrows(ParsingException.class, () -> parser.getPosition("<event><point lat=\"north\"/></event>"));
		// The event itself parses; only getType rejects the t-x-c type.
		CotEvent event = parser.getCotEvent(CoTGenerator.createEncodedPayload(CoTGenerator.createCotEvent("X", "t-x-c", null)));
		assertThrows(ParsingException.class, () -> parser.getType(event));
	}

	@Test
	void cotTypeAndSymbolRules() {
		// The dimension letter F in the symbol becomes X in the type, and both MF and UC function
		// letters yield U-C. A symbol as short as SFG, or null, gives the unknown type.
		assertEquals("a-h-A-U-C", CoTGenerator.getCoTType("SHAPMF---------"));
		assertEquals("a-f-X-U-C", CoTGenerator.getCoTType("SFFPUC---------"));
		assertEquals(CotUtilities.UNKNOWN_SYMBOL, CoTGenerator.getCoTType("SFG"));
		assertEquals(CotUtilities.UNKNOWN_SYMBOL, CoTGenerator.getCoTType(null));
		assertEquals("SHAPUC---------", CotUtilities.getSymbolFromCot("a-h-A-U-C"));
		// A type that does not start with a- gives no symbol.
		assertNull(CotUtilities.getSymbolFromCot("b-i-v"));
		assertNull(CotUtilities.getSymbolFromCot(null));
	}

	private static CotDetail textElement(String name, String text) {
		CotDetail element = new CotDetail(name);
		element.setInnerText(text);
		return element;
	}
}
