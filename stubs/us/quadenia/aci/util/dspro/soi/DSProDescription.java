/*
 * Stand-in for the DSPro middleware's type library, which no registry serves: only the
 * descriptions that Topic uses, each with a string of this project's own.
 */
package us.quadenia.aci.util.dspro.soi;

public enum DSProDescription {

	trackInfo("phoenix.trackInfo"),
	dataProduct("phoenix.dataProduct"),
	cot("phoenix.cot");

	private final String _value;

	private DSProDescription(String value) {
		_value = value;
	}

	public String value() {
		return _value;
	}
}
