package us.quadenia.phoenixutils.generators;

/**
 * Checked exception for input that an information object can't be built from; the constructor
 * only passes to Exception.
 */
public class BuildingException extends Exception 
{
	/**
	 * Exception is Serializable, so a serial version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	public BuildingException(String msg) { super(msg); }
}
