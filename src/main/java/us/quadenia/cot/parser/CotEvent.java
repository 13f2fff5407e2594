/*
 * Holds one CoT event and converts it both ways. toString writes the event element with its
 * attributes, then the point, then the detail tree, and parse reads such XML into a new event
 * through a DOM parser. A field left null is not written, and parse leaves absent attributes,
 * point or detail null, so an event that is read and written again keeps the same attributes.
 * Every failure of parse, including bad numbers and timestamps, reaches the caller as
 * SAXException.
 */
package us.quadenia.cot.parser;

import java.io.IOException;
import java.io.StringReader;
import java.time.format.DateTimeParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A CoT event: its uid, type, how, times, point and detail tree. toString gives the event XML and
 * parse reads it back.
 */
public class CotEvent 
{
	private String uid;
	private String type;
	private String how;
	private CotTime time;
	private CotTime start;
	private CotTime stale;
	private CotPoint point;
	private CotDetail detail;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHow(String how) {
		this.how = how;
	}

	public CotTime getTime() {
		return time;
	}

	public void setTime(CotTime time) {
		this.time = time;
	}

	public void setStart(CotTime start) {
		this.start = start;
	}

	public void setStale(CotTime stale) {
		this.stale = stale;
	}

	public CotPoint getCotPoint() {
		return point;
	}

	public void setPoint(CotPoint point) {
		this.point = point;
	}

	public CotDetail getDetail() {
		return detail;
	}

	public void setDetail(CotDetail detail) {
		this.detail = detail;
	}

	/**
	 * Gives the event XML; values are escaped and null attributes are left out.
	 */
	@Override
	public String toString()
	{
		// The version attribute is written on every event, whatever the fields hold; parse does
		// not read it back.
		StringBuilder xml = new StringBuilder("<event version=\"2.0\"");
		appendAttribute(xml, "uid", uid);
		appendAttribute(xml, "type", type);
		appendAttribute(xml, "how", how);
		appendAttribute(xml, "time", time == null ? null : time.toString());
		appendAttribute(xml, "start", start == null ? null : start.toString());
		appendAttribute(xml, "stale", stale == null ? null : stale.toString());
		xml.append('>');
		// The point goes before the detail; parse scans the children in any order, so this order
		// matters only to readers of the text.
		if (point != null) {
			point.appendXml(xml);
		}
		if (detail != null) {
			detail.appendXml(xml);
		}
		return xml.append("</event>").toString();
	}

	/**
	 * Reads an event from its XML.
	 * @param xml the event XML
	 * @return the event, without point or detail when the XML has none
	 * @throws SAXException if the XML is malformed or is not a CoT event
	 */
	public static CotEvent parse(String xml) throws SAXException
	{
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Like the Phoenix XML readers, external entities of the messages are not resolved.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so
			// malformed XML still fails with SAXException but is not reported by the builder's
			// default handler.
			builder.setErrorHandler(new DefaultHandler());
			root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (ParserConfigurationException | IOException e) {
			// Configuration and reader failures are wrapped so that callers need only handle
			// SAXException.
			throw new SAXException(e);
		}
		// A well-formed document with any other root, such as <track/>, is refused here.
		if (!"event".equals(root.getTagName())) {
			throw new SAXException("Not a CoT event: " + root.getTagName());
		}

		CotEvent event = new CotEvent();
		event.setUid(attribute(root, "uid"));
		event.setType(attribute(root, "type"));
		event.setHow(attribute(root, "how"));
		// Bad numbers and timestamps are turned into SAXException below. A point missing any of
		// its five attributes also fails, because getAttribute gives an empty string and
		// Double.parseDouble("") throws.
		try {
			event.setTime(time(root, "time"));
			event.setStart(time(root, "start"));
			event.setStale(time(root, "stale"));
			// Only element children are looked at; if point or detail occurs twice, the last one
			// wins.
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element element = (Element) node;
				if ("point".equals(element.getTagName())) {
					event.setPoint(new CotPoint(Double.parseDouble(element.getAttribute("lat")),
							Double.parseDouble(element.getAttribute("lon")), Double.parseDouble(element.getAttribute("hae")),
							Double.parseDouble(element.getAttribute("ce")), Double.parseDouble(element.getAttribute("le"))));
				} else if ("detail".equals(element.getTagName())) {
					event.setDetail(CotDetail.fromElement(element));
				}
			}
		} catch (NumberFormatException | DateTimeParseException e) {
			throw new SAXException("Malformed CoT event: " + e.getMessage(), e);
		}
		return event;
	}

	private static String attribute(Element element, String name)
	{
		// hasAttribute is checked because getAttribute returns an empty string for an absent
		// attribute, which toString would then write back as name="".
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static CotTime time(Element element, String name)
	{
		String value = attribute(element, name);
		// A value such as time="noon" makes CotTime.parse throw DateTimeParseException, which
		// parse catches.
		return value == null ? null : CotTime.parse(value);
	}

	static void appendAttribute(StringBuilder xml, String name, String value)
	{
		if (value != null) {
			xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		}
	}

	static String escape(String text)
	{
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped twice; single quotes are left alone because every attribute is written in
		// double quotes.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
