package us.quadenia.phoenixutils.parsing.loaders;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import us.quadenia.phoenixutils.Topic;
import us.quadenia.phoenixutils.parsing.parsers.ParsingException;
import us.quadenia.util.IOUtils;
import us.quadenia.util.Log4jLoggerWrapper;

/**
 * Utility class to retrieve configuration for the Parsers. The configuration
 * list is loaded from a json resource into a map from type to parser class.
 *
 */
public class ParsersMap {

	/**
	 * Private constructor loading the parsers configuration from the resources
	 * 
	 * @throws FileNotFoundException if the config file was not found in the resources folder
	 */
	private ParsersMap() throws FileNotFoundException {
		// Runs once, on the first call to a static accessor, and fills the shared static map.
		Gson gson = new Gson();
		BufferedReader br = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = getClass().getResourceAsStream("/phoenix.parsers.map.json");
			if (is == null) {
				throw new FileNotFoundException("phoenix.parsers.map.json is not in the resources");
			}
			log.info("Loaded phoenix configuration");
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);

			// Entries missing a type or parser are skipped, not fatal; when a type is duplicated,
			// the later entry wins.
			ParserConfig[] parserConfigs = gson.fromJson(br, ParserConfig[].class);
			_parsersMap.clear();
			for (ParserConfig config : parserConfigs) {
				String type = config.getType();
				String parser = config.getParser();

				if (type == null || type.isEmpty()) {
					log.error("Found entry with null type");
					continue;
				}
				if (parser == null || parser.isEmpty()) {
					log.error("Found entry with null parser class");
					continue;
				}

				_parsersMap.put(type, parser);
			}
		} finally {
			// Closing each wrapper separately guarantees the stream is released even if the reader
			// setup failed part way.
			IOUtils.safeClose(is);
			IOUtils.safeClose(isr);
			IOUtils.safeClose(br);
		}
	}

	/**
	 * Gets the specific parser class based on the type of Info Object.
	 *
	 * @param topic Info Object topic
	 * @throws ParsingException if an error occurs looking for the parser
	 * @return the parser info
	 * @throws FileNotFoundException if the phoenix config file was not found in the resources folder
	 */
	public static synchronized String getParserClass(Topic topic) throws ParsingException, FileNotFoundException {
		if (topic == null) {
			throw new ParsingException("The information object topic is null or empty");
		}
		return getParserClass(topic.getDisplayedName());
	}

	/**
	 * Gets the specific parser class based on the type of Info Object.
	 *
	 * @param type Info Object type
	 * @throws ParsingException if an error occurs looking for the parser
	 * @return the parser info
	 * @throws FileNotFoundException if the phoenix config file was not found in the resources folder
	 */
	public static synchronized String getParserClass(String type) throws ParsingException, FileNotFoundException {
		if (type == null || type.isEmpty()) {
			throw new ParsingException("The information object type is null or empty");
		}
		// Lazy load; synchronized on the class, so only one thread builds the map.
		if (INSTANCE == null) {
			INSTANCE = new ParsersMap();
		}
		// contains() also triggers the load, and it is reentrant on the same class lock.
		if (!contains(type)) {
			return null;
		}
		return _parsersMap.get(type);
	}

	/**
	 * Gets a set containing all the type managed by Phoenix
	 * 
	 * @return the set of all types
	 * @throws FileNotFoundException if the phoenix config file was not found in the resources folder
	 */
	public static synchronized Set<String> getTypes() throws FileNotFoundException {
		if (INSTANCE == null) {
			INSTANCE = new ParsersMap();
		}
		// This returns the live key set of the shared map, not a copy.
		return _parsersMap.keySet();
	}

	/**
	 * Returns true if the type is managed by Phoenix
	 * 
	 * @param topic Info Object topic
	 * @return true if the map contains the type
	 */
	public static synchronized boolean contains(Topic topic) {
		if (topic == null) {
			return false;
		}
		return contains(topic.getDisplayedName());
	}

	/**
	 * Returns true if the type is managed by Phoenix
	 * 
	 * @param type Info Object type
	 * @return true if the map contains the type
	 */
	public static synchronized boolean contains(String type) {
		if (type == null || type.isEmpty()) {
			return false;
		}
		// Returns false, rather than throwing, when the configuration cannot be loaded.
		try {
			return getTypes().contains(type);
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	private static ParsersMap INSTANCE = null;
	private static final Map<String, String> _parsersMap = new HashMap<String, String>();

	/** Class Logger */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(ParsersMap.class,
			"generalLogFile");

}
