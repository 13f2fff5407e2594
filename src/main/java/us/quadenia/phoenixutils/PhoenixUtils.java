/*
 * Static helpers for reading Phoenix XML messages and building their key=value properties. Each
 * XML reader builds a fresh StAX factory with external entities off and coalescing on, walks
 * events over a StringReader, and closes both readers in finally; stream errors become
 * ParsingException. A message property is the text of a messageProperty element, matched by key
 * prefix and returned with "key=" stripped. extractTagValue instead reads an HTTP response body as
 * one string and looks for a literal tag pair.
 */
package us.quadenia.phoenixutils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

import us.quadenia.phoenixutils.parsing.parsers.ParsingException;
import us.quadenia.util.IOUtils;
import us.quadenia.util.Log4jLoggerWrapper;
import us.quadenia.util.geo.Position;

public class PhoenixUtils
{
	public static String extractTagValue(CloseableHttpResponse response, String tag)
	{
		String value = null;
		try
		{
			// The entity content is read in full here; on IOException the error is logged and null
			// is returned.
			String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
			int beginTag = responseBody.indexOf("<" + tag + ">");
			int endTag = responseBody.indexOf("</" + tag + ">");
			// Only the exact text <tag> matches, so attributes or whitespace inside the tag
			// prevent a match. Example: for tag topic and body <topic>CoT</topic>, beginTag is 0
			// and the substring starts at 0 + 7, giving CoT.
			if (beginTag > -1 && endTag > -1)
			{
				value = responseBody.substring(beginTag + ("<" + tag + ">").length(), endTag);
			}
		}
		catch (IOException e)
		{
			log.error("IOException when attempting to get HTTP response -  Not able to extract " + tag, e);
		}
		return value;
	}

	public static String buildProperty(String property, String value)
	{
		// A null argument gives an empty string rather than text such as latitude=null.
		if (property != null && value != null)
		{
			return property + "=" + value;
		}
		return "";
	}

	public static List<String> generateMsgProperties(double latitude, double longitude)
	{
		List<String> msgProperties = new ArrayList<String>();
		// Doubles are converted with Double.toString, so 45.5 becomes latitude=45.5, which
		// getPositionFromXML can parse back.
		msgProperties.add(Consts.latitude + "=" + latitude);
		msgProperties.add(Consts.longitude + "=" + longitude);
		return msgProperties;
	}

	// Factory that does not resolve external entities of the parsed messages
	private static XMLInputFactory createXMLInputFactory()
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		// Text split at entities such as &amp; is joined, so a property value is read whole.
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		return factory;
	}

	public static String getTopicFromXML(String xml) throws ParsingException
	{
		if (xml == null)
		{
			throw new ParsingException("Null XML message");
		}
		XMLStreamReader xmlReader = null;
		StringReader stringReader = null;
		String topic = null;
		try
		{
			stringReader = new StringReader(xml);
			xmlReader = createXMLInputFactory().createXMLStreamReader(stringReader);
			if (xmlReader == null)
			{
				throw new ParsingException("Null xml stream reader");
			}
			// The loop stops at the first topic element in document order, however deeply it is
			// nested.
			while (xmlReader.hasNext())
			{
				xmlReader.next();
				if (xmlReader.getEventType() == XMLStreamConstants.START_ELEMENT)
				{
					if (Consts.topicTag.equals(xmlReader.getLocalName()))
					{
						// getElementText needs text-only content and leaves the reader on the end
						// tag; a child element inside topic raises XMLStreamException.
						topic = xmlReader.getElementText();
						break;
					}
				}
			}
		}
		catch (XMLStreamException e)
		{
			throw new ParsingException("Impossible to create the xml stream for the Information Object", e);
		}
		finally
		{
			IOUtils.safeClose(xmlReader);
			IOUtils.safeClose(stringReader);
		}
		// A missing topic is an error here, whereas getMessageFromXML returns null when no message
		// element exists.
		if (topic == null)
		{
			throw new ParsingException("No topic has been found in the Phoenix message");
		}
		return topic;
	}

	public static String getMessageFromXML(String xml) throws ParsingException
	{
		if (xml == null)
		{
			throw new ParsingException("Null XML message");
		}
		XMLStreamReader xmlReader = null;
		StringReader stringReader = null;
		try
		{
			stringReader = new StringReader(xml);
			xmlReader = createXMLInputFactory().createXMLStreamReader(stringReader);
			if (xmlReader == null)
			{
				throw new ParsingException("Null xml stream reader");
			}
			while (xmlReader.hasNext())
			{
				xmlReader.next();
				if (xmlReader.getEventType() == XMLStreamConstants.START_ELEMENT)
				{
					if (Consts.messageTag.equals(xmlReader.getLocalName()))
					{
						// Returning inside try still runs the finally block, so both readers are
						// closed.
						return xmlReader.getElementText();
					}
				}
			}
		}
		catch (XMLStreamException e)
		{
			throw new ParsingException("Impossible to create the xml stream for the Information Object", e);
		}
		finally
		{
			IOUtils.safeClose(xmlReader);
			IOUtils.safeClose(stringReader);
		}
		return null;
	}

	public static Position getPositionFromXML(String xml) throws ParsingException
	{
		// Altitude defaults to 0.0 and is optional; a result needs only latitude and longitude.
		Double latitude = null;
		Double longitude = null;
		Double altitude = 0.0;
		XMLStreamReader xmlReader = null;
		StringReader stringReader = null;
		boolean foundLat = false;
		boolean foundLon = false;
		boolean foundAlt = false;
		try
		{
			stringReader = new StringReader(xml);
			xmlReader = createXMLInputFactory().createXMLStreamReader(stringReader);
			if (xmlReader == null)
			{
				throw new ParsingException("Null xml stream reader");
			}
			while (xmlReader.hasNext())
			{
				xmlReader.next();
				if (xmlReader.getEventType() == XMLStreamConstants.START_ELEMENT)
				{
					if (Consts.messagePropertyTag.equals(xmlReader.getLocalName()))
					{
						// Only the event right after the start tag is examined, and coalescing
						// makes it hold the whole text; leading whitespace in that text makes the
						// prefix tests fail.
						if (xmlReader.hasNext())
						{
							xmlReader.next();
							if (!xmlReader.hasText())
							{
								continue;
							}
							// Example: the text longitude=-77.0 fails the latitude test and
							// matches longitude, and replace leaves -77.0 for parseDouble.
							if (xmlReader.getText().startsWith(Consts.latitude))
							{
								String value = xmlReader.getText().replace(Consts.latitude + "=", "");
								latitude = Double.parseDouble(value);
								foundLat = true;
							}
							else if (xmlReader.getText().startsWith(Consts.longitude))
							{
								String value = xmlReader.getText().replace(Consts.longitude + "=", "");
								longitude = Double.parseDouble(value);
								foundLon = true;
							}
							else if (xmlReader.getText().startsWith(Consts.altitude))
							{
								String value = xmlReader.getText().replace(Consts.altitude + "=", "");
								altitude = Double.parseDouble(value);
								foundAlt = true;
							}
							// The scan ends once all three values are found, so later repeats are
							// ignored; before that, a repeated key overwrites the earlier value.
							if (foundLat && foundLon && foundAlt)
							{
								break;
							}
						}
					}
				}
			}
		}
		catch (NumberFormatException e)
		{
			// Text such as latitude=abc ends up here.
			throw new ParsingException("Impossible to parse the coordinates", e);
		}
		catch (XMLStreamException e)
		{
			throw new ParsingException("Impossible to create the xml stream for the Information Object", e);
		}
		finally
		{
			IOUtils.safeClose(xmlReader);
			IOUtils.safeClose(stringReader);
		}
		if (foundLat && foundLon)
		{
			// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827….
			Position p = new Position(new BigDecimal(latitude), new BigDecimal(longitude), new BigDecimal(altitude));
			log.info("Parsed Position: " + p.toString());
			return p;
		}
		// Null when either coordinate is missing, even if altitude was found.
		return null;
	}

	public static String extractMessagePropertyFromXML(String xml, String property) throws ParsingException
	{
		XMLStreamReader xmlReader = null;
		StringReader stringReader = null;
		try
		{
			stringReader = new StringReader(xml);
			xmlReader = createXMLInputFactory().createXMLStreamReader(stringReader);
			if (xmlReader == null)
			{
				throw new ParsingException("Null xml stream reader");
			}
			while (xmlReader.hasNext())
			{
				xmlReader.next();
				if (xmlReader.getEventType() == XMLStreamConstants.START_ELEMENT)
				{
					if (Consts.messagePropertyTag.equals(xmlReader.getLocalName()))
					{
						if (xmlReader.hasNext())
						{
							xmlReader.next();
							if (xmlReader.hasText())
							{
								// The first matching property wins; for property uid and the text
								// uid=42 the result is 42.
								if (xmlReader.getText().startsWith(property))
								{
									return xmlReader.getText().replace(property + "=", "");
								}
							}
						}
					}
				}
			}
		}
		catch (XMLStreamException e)
		{
			throw new ParsingException("Impossible to create the xml stream for the Information Object", e);
		}
		finally
		{
			IOUtils.safeClose(xmlReader);
			IOUtils.safeClose(stringReader);
		}
		return null;
	}
	
	/**
	 * This is an instance method, unlike the others. It applies the same prefix rule as
	 * extractMessagePropertyFromXML to an in-memory list, such as the one generateMsgProperties
	 * builds.
	 */
	public String extractMessageProperty(List<String> messageProperties, String property) {

		if (messageProperties == null) {
			log.warn("Received null message properties list");
			return null;
		}
		if (property == null) {
			log.error("Null property");
			return null;
		}
		
		for (String currentProperty : messageProperties) {

			if (currentProperty.startsWith(property)) {
				return currentProperty.replace(property + "=", "");
			}
		}
		return null;
	}
	
	/**
	 * A null response is ignored, and an IOException from close is logged rather than thrown.
	 */
	public static void safeClose(CloseableHttpResponse response)
	{
		if (response == null)
		{
			return;
		}
		try
		{
			response.close();
		}
		catch (IOException e)
		{
			log.error("Exception attempting to close response", e);
		}
	}
	
	/**
	 * The logger is declared last, but as a static field it is initialised with the class before
	 * any method here runs.
	 */
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(PhoenixUtils.class, "generalLogFile");
}
