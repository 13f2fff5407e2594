package us.quadenia.cot.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One element of the detail tree of a CoT event: its name, attributes, inner text and child
 * elements, kept in the order they were added.
 */
public class CotDetail 
{
	private final String elementName;
	/**
	 * A LinkedHashMap writes attributes in the order they were first set. Setting a name again
	 * replaces its value but keeps its first place.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<CotDetail> children = new ArrayList<CotDetail>();
	private String innerText;

	/**
	 * Creates the detail element of an event.
	 */
	public CotDetail()
	{
		this("detail");
	}

	/**
	 * Creates a child element, such as "contact" or "image".
	 * @param elementName the name of the element
	 */
	public CotDetail(String elementName)
	{
		this.elementName = elementName;
	}

	public String getElementName() {
		return elementName;
	}

	/**
	 * A null value is kept, but not written to the XML.
	 */
	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public String getInnerText() {
		return innerText;
	}

	public void setInnerText(String text) {
		innerText = text;
	}

	public void addChild(CotDetail child) {
		children.add(child);
	}

	public int childCount() {
		return children.size();
	}

	public CotDetail getChild(int index) {
		return children.get(index);
	}

	/**
	 * Attribute values and inner text are escaped. Attributes set to null are left out.
	 */
	void appendXml(StringBuilder xml)
	{
		xml.append('<').append(elementName);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			CotEvent.appendAttribute(xml, attribute.getKey(), attribute.getValue());
		}
		// An empty-string inner text is not null, so it gives an open and close tag pair instead
		// of a self-closing element.
		if (innerText == null && children.isEmpty()) {
			xml.append("/>");
			return;
		}
		xml.append('>');
		if (innerText != null) {
			xml.append(CotEvent.escape(innerText));
		}
		for (CotDetail child : children) {
			child.appendXml(xml);
		}
		xml.append("</").append(elementName).append('>');
	}

	/**
	 * Reads an element and its children; the inner text is the element's own text, trimmed, or
	 * null when it has none.
	 */
	static CotDetail fromElement(Element element)
	{
		CotDetail detail = new CotDetail(element.getTagName());
		NamedNodeMap elementAttributes = element.getAttributes();
		for (int i = 0; i < elementAttributes.getLength(); i++) {
			Node attribute = elementAttributes.item(i);
			detail.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		// Comments and other node kinds are skipped. All text and CDATA pieces are joined before
		// trimming, including those around child elements: "<a> x <b/> y </a>" gives "x  y".
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				detail.addChild(fromElement((Element) node));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		String trimmed = text.toString().trim();
		// Whitespace-only text becomes null, so a childless element of that kind is written back
		// self-closing.
		detail.setInnerText(trimmed.isEmpty() ? null : trimmed);
		return detail;
	}
}
