package us.quadenia.cot.parser;

/**
 * Conversions between CoT types and MIL-STD-2525 symbols.
 */
public class CotUtilities 
{
	/**
	 * The CoT type of an object of unknown affiliation and dimension.
	 */
	public static final String UNKNOWN_SYMBOL = "a-u-X";

	/**
	 * The length of a MIL-STD-2525 symbol.
	 */
	public static final int SYMBOL_LENGTH = 15;

	/**
	 * Gives the MIL-STD-2525 symbol of an atom type: "a-f-G-U-C" gives "SFGPUC---------" (the
	 * affiliation, the dimension, status P, then the remaining atoms as the function id).
	 * @param cotType the CoT type
	 * @return the 15-character symbol, or null when the type is null or not an atom
	 */
	public static String getSymbolFromCot(String cotType)
	{
		if (cotType == null || !cotType.startsWith("a-")) {
			return null;
		}
		// split drops trailing empty strings, so "a-" gives just "a" and both atoms fall back to
		// "-": "S--P-----------".
		String[] atoms = cotType.split("-");
		StringBuilder symbol = new StringBuilder("S");
		symbol.append(atom(atoms, 1)).append(atom(atoms, 2)).append('P');
		for (int i = 3; i < atoms.length; i++) {
			symbol.append(atoms[i]);
		}
		while (symbol.length() < SYMBOL_LENGTH) {
			symbol.append('-');
		}
		// Types with more atoms than fit are cut to 15 characters.
		symbol.setLength(SYMBOL_LENGTH);
		// Uppercasing comes last, so a lowercase affiliation such as "f" comes out as "F".
		return symbol.toString().toUpperCase();
	}

	private static String atom(String[] atoms, int index)
	{
		return index < atoms.length && !atoms[index].isEmpty() ? atoms[index] : "-";
	}
}
