package us.quadenia.phoenixutils.parsing.loaders;

/**
 * Configuration entry mapping an information object type to the class of its
 * parser.
 *
 */
class ParserConfig {

	/**
	 * Fields are filled by Gson from the JSON entries; either may be null if the entry omits it.
	 */
	String getType() {
		return type;
	}

	void setType(String type) {
		this.type = type;
	}

	String getParser() {
		return parser;
	}

	void setParser(String parser) {
		this.parser = parser;
	}

	private String type;
	private String parser;

}
