/*
 * Checks that each topic loads its own parser class and that ParsersMap is keyed by the three
 * displayed topic names.
 */
package us.quadenia.phoenixutils.parsing.loaders;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import us.quadenia.phoenixutils.Topic;
import us.quadenia.phoenixutils.parsing.parsers.CoTParser;
import us.quadenia.phoenixutils.parsing.parsers.DataProductParser;
import us.quadenia.phoenixutils.parsing.parsers.ParsingException;
import us.quadenia.phoenixutils.parsing.parsers.TrackInfoParser;

class ParserLoaderTest {

	@Test
	void loadsTheParserOfEachTopic() throws Exception {
		assertInstanceOf(CoTParser.class, ParserLoader.loadParser(Topic.cot));
		assertInstanceOf(TrackInfoParser.class, ParserLoader.loadParser(Topic.trackInfoTopic));
		assertInstanceOf(DataProductParser.class, ParserLoader.loadParser(Topic.dataProductTopic));
		// An unknown name, passed through the String overload, and a null Topic both throw
		// ParsingException.
		assertThrows(ParsingException.class, () -> ParserLoader.loadParser("Weather Topic"));
		assertThrows(ParsingException.class, () -> ParserLoader.loadParser((Topic) null));
	}

	@Test
	void mapHoldsTheThreeTypes() throws Exception {
		assertEquals(Set.of("CoT", "Track Info Topic", "Data Product Topic"), ParsersMap.getTypes());
		assertEquals(CoTParser.class.getName(), ParsersMap.getParserClass(Topic.cot));
		assertTrue(ParsersMap.contains(Topic.dataProductTopic));
		// A null name is reported as absent, while an empty name makes getParserClass throw rather
		// than return null.
		assertFalse(ParsersMap.contains((String) null));
		assertThrows(ParsingException.class, () -> ParsersMap.getParserClass(""));
	}
}
