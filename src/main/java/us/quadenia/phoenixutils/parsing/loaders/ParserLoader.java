package us.quadenia.phoenixutils.parsing.loaders;

import java.io.FileNotFoundException;

import us.quadenia.phoenixutils.Topic;
import us.quadenia.phoenixutils.parsing.parsers.Parser;
import us.quadenia.phoenixutils.parsing.parsers.ParsingException;
import us.quadenia.util.Log4jLoggerWrapper;

/**
 * The Class ParserLoader provides the methods to load the parser for an
 * information object, based on the parser class configured for its type.
 */
public class ParserLoader {


	/**
	 * Gets the specific parser class based on the topic of the information object.
	 *
	 * @param topic
	 *            info object topic
	 * @return the parser
	 * @throws ParsingException
	 *             if the parser cannot be loaded
	 */
	public static Parser loadParser(Topic topic) throws ParsingException {
		// Topics are looked up by their displayed name, which must match a type key in the parsers
		// map.
		if (topic == null) {
			throw new ParsingException("The io topic is null");
		}
		return loadParser(topic.getDisplayedName());
	}

	/**
	 * Gets the specific parser class based on the type of io.
	 *
	 * @param type
	 *            the info object type
	 * @return the parser
	 * @throws ParsingException
	 *             if the parser cannot be loaded
	 */
	public static Parser loadParser(String type) throws ParsingException {
		if (type == null) {
			throw new ParsingException("The io type is null");
		}
		String classname;
		try {
			classname = ParsersMap.getParserClass(type);
		} catch (FileNotFoundException e1) {
			// Any FileNotFoundException from loading the map becomes a ParsingException, so
			// callers see one exception type.
			throw new ParsingException("Impossible to load the get the parser file form the config file");
		}
		// A null class name means the type has no entry in the map.
		if (classname == null) {
			throw new ParsingException(
					"No parser class has been found in the config file for io type. Using a general parser");
		}

		Class<?> c;
		try {
			c = Class.forName(classname);
		} catch (ClassNotFoundException e) {
			log.error("Impossible to find the class " + classname, e);
			throw new ParsingException("Impossible to find the class " + classname);
		}

		// create parser instance
		try {
			// The configured class needs an accessible no-argument constructor and must implement
			// Parser; any failure, including a ClassCastException, is reported as
			// ParsingException.
			return (Parser) c.newInstance();
		} catch (Exception e) {
			log.error("Impossible to instantiate the class " + classname, e);
			throw new ParsingException("Impossible to instantiate the class " + classname);
		}
	}

	/** Class logger */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(ParserLoader.class,
			"generalLogFile");

}
