package us.quadenia.cot.parser;

/**
 * Plain mutable holder for one CoT type entry: a key, its description and a flag marking it as a
 * predicate. No field is checked, so any of them may be null.
 */
public class CoTTypeDef 
{
	private String key;
	private String value;
	private boolean isAPredicate;
	
	/**
	 * Creates a CoT Type object.
	 * @param k the string name (or key) that identifies the type
	 * @param v the associated description (or value) of the type
	 * @param isPredicate this flag indicates the type is intended to be used as a predicate
	 */
	public CoTTypeDef(String k, String v, boolean isPredicate)
	{
		this.key = k;
		this.value = v;
		this.isAPredicate = isPredicate;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean isPredicate() {
		return isAPredicate;
	}
	
	public void setKey(String k){
		key = k;
	}
	
	public void setValue(String v){
		value = v;
	}
	
	public void setPredicateFlag(boolean pf){
		isAPredicate = pf;
	}
}
