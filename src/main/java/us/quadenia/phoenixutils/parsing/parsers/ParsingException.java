package us.quadenia.phoenixutils.parsing.parsers;

/**
 * Checked exception for an information object or message that can't be read; both constructors
 * only pass to Exception.
 */
public class ParsingException extends Exception 
{
	/**
	 * Exception is Serializable, so a serial version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	public ParsingException(String msg) { super(msg); }
	
	public ParsingException(String msg, Throwable cause) { super(msg, cause); }
}
