/*
 * Reads data product fields out of a JSON message string. The single-value getters each pass one
 * key to the inherited extractMessageProperty. getLocations and getDocuments instead parse the
 * text with Jackson, search the whole tree for their key and turn every match into a container
 * object. Parse failures come back as ParsingException. The only shared state is the static
 * logger.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import us.quadenia.util.Log4jConfig;
import us.quadenia.util.Log4jLoggerWrapper;

public class DataProductParser extends AbstractParser
{
   @Override
   public String getObjectId(final String io) throws ParsingException
   {
      // The object id of a data product is its dpId value, logged at debug level.
      final String objectId = getDpId(io);
      _log.debug("Found DataProduct objectId: " + objectId);
      return objectId;
   }

   @Override
   public String getName(final String io) throws ParsingException
   {
      // The name reads the same displayText key as getDisplayText, so both always return the same
      // text.
      final String name = extractMessageProperty(io, "displayText");
      _log.debug("Found DataProduct name: " + name);
      return name;
   }

   public String getDpId(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "dpId");
   }

   public String getInfId(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "infId");
   }

   public String getEInrId(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "eInrId");
   }

   public String getGraph(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "graph");
   }

   public String getDisplayText(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "displayText");
   }

   public String getCompany(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "company");
   }

   public String getMissionId(final String io) throws ParsingException
   {
      return extractMessageProperty(io, "missionId");
   }

   public List<LocationContainer> getLocations(final String io) throws ParsingException
   {
      // A null message is rejected before any parsing is attempted.
      if (io == null)
         throw new ParsingException("Null Information Object");

      final List<LocationContainer> locations = new ArrayList<>();

      try
      {
         // A fresh ObjectMapper is built on each call, so calls share no parser state.
         final ObjectMapper mapper = new ObjectMapper();
         final JsonNode rootNode = mapper.readTree(io);
         if (rootNode == null)
            throw new ParsingException("Null root node - Impossible to extract the locations");

         // findValues searches the whole tree, so every "locations" field at any depth is
         // collected, not only a top-level one, and each element of an array value counts as one
         // location; with none present the result is an empty list.
         final List<JsonNode> jnLocations = rootNode.findValues("locations").stream().flatMap(DataProductParser::elements)
               .collect(Collectors.toList());
         if (jnLocations == null)
            return locations;

         for (final JsonNode jnLocation : jnLocations)
         {
            // findValues searches the whole location subtree, so nested referencedIn fields are
            // gathered as well. Array values are flattened to their elements' text, so ["a","b"]
            // adds "a" and "b".
            final List<JsonNode> jnReferencedId = jnLocation.findValues("referencedIn");
            final List<String> referencedIn = new ArrayList<>();
            if (jnReferencedId != null)
               referencedIn.addAll(jnReferencedId.stream().flatMap(DataProductParser::elements).map(jn -> jn.asText()).collect(Collectors.toList()));

            // Each field is the first match at any depth under the location node, converted
            // through the inherited asText.
            locations.add(new LocationContainer(asText(jnLocation.findValue("latitude")), asText(jnLocation.findValue("longitude")),
                                                asText(jnLocation.findValue("type")), asText(jnLocation.findValue("symbol")),
                                                asText(jnLocation.findValue("label")), referencedIn));
         }

         return locations;
      }
      catch (final Exception e)
      {
         // A Jackson parse failure of the message ends here and is rethrown as ParsingException
         // with the cause attached.
         throw new ParsingException("Impossible to create and parse the json stream for the Information Object", e);
      }
   }

   public List<DocumentContainer> getDocuments(final String io) throws ParsingException
   {
      if (io == null)
         throw new ParsingException("Null Information Object");

      final List<DocumentContainer> documents = new ArrayList<>();

      try
      {
         final ObjectMapper mapper = new ObjectMapper();
         final JsonNode rootNode = mapper.readTree(io);
         if (rootNode == null)
            throw new ParsingException("Null root node - Impossible to extract the locations");

         // The documents key is looked up anywhere in the tree, not only at the top level.
         final List<JsonNode> jnDocuments = rootNode.findValues("documents");
         if (jnDocuments == null)
            return documents;

         // As with locations, an array value gives one document per element, and each field
         // comes from the first match at any depth under the document node.
         documents.addAll(jnDocuments.stream().flatMap(DataProductParser::elements)
               .map(jnDocument -> new DocumentContainer(asText(jnDocument.findValue("url")), asText(jnDocument.findValue("label")),
                                                        asText(jnDocument.findValue("classification")),
                                                        asText(jnDocument.findValue("docSource"))))
               .collect(Collectors.toList()));

      }
      catch (final Exception e)
      {
         throw new ParsingException("Impossible to create and parse the json stream for the Information Object", e);
      }

      // With no documents key present, the list is returned empty rather than null.
      return documents;
   }

   /**
    * The elements of an array value, or the value itself otherwise.
    */
   private static Stream<JsonNode> elements(final JsonNode value)
   {
      // An array [a, b] becomes a sequential stream of a and b. Any other node, such as an object,
      // is streamed as itself.
      return value.isArray() ? StreamSupport.stream(value.spliterator(), false) : Stream.of(value);
   }

   /**
    * This is an inner, non-static class, so each instance is tied to an enclosing
    * DataProductParser. Coordinates are kept as the text found in the message.
    */
   public class LocationContainer
   {
      public final String  latitude;
      public final String  longitude;
      public final String  type;
      public final String  symbol;
      public final String  label;
      /**
       * Kept private so that callers only reach it through the read-only view below.
       */
      private final List<String> referencedIn;

      public LocationContainer(final String latitude, final String longitude, final String type, final String symbol, final String label,
                               final List<String> referencedIn)
      {
         this.latitude = latitude;
         this.longitude = longitude;
         this.type = type;
         this.symbol = symbol;
         this.label = label;
         this.referencedIn = referencedIn;
      }

      /**
       * By convention, this method will return an empty list and not null if no data are present.
       * @return the ids of the objects referenced within this location
       */
      public List<String> getReferencedIn()
      {
         // The view wraps the list given to the constructor without copying it. getLocations
         // always passes a non-null list.
         return Collections.unmodifiableList(referencedIn);
      }
   }

   /**
    * Like LocationContainer, this is an inner class that holds each document field as plain text.
    */
   public class DocumentContainer
   {
      public final String url;
      public final String label;
      public final String classification;
      public final String docSource;

      public DocumentContainer(final String url, final String label, final String classification, final String docSource)
      {
         this.url = url;
         this.label = label;
         this.classification = classification;
         this.docSource = docSource;
      }
   }

   /**
    * The logger writes to the general appender, and its messages are prefixed with
    * DataProductParser.
    */
   private static final Log4jLoggerWrapper _log = Log4jLoggerWrapper.getLogger(DataProductParser.class, Log4jConfig.GENERAL_LOG_APPENDER);
}
