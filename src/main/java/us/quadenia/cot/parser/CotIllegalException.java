/*
 * Checked exception with an optional message, so callers must declare or catch it.
 */
package us.quadenia.cot.parser;

public class CotIllegalException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public CotIllegalException() { super(); }
	
	public CotIllegalException(String msg) { super(msg); }
}
