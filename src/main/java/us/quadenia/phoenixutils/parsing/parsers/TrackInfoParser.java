/*
 * Reads track fields such as uid, trackType, dtg and nickname from a message through the inherited
 * extractMessageProperty, logging each value at debug level. Only the dtg is converted, to a long.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import us.quadenia.util.Log4jConfig;
import us.quadenia.util.Log4jLoggerWrapper;

public class TrackInfoParser extends AbstractParser
{
   @Override
   public String getObjectId(final String message) throws ParsingException
   {     
      // For a track, the object id is the uid value.
      final String objectId = extractMessageProperty(message, "uid");
      _log.debug("Found TrackInfo objectId: " + objectId);
      return objectId;
   }

   public String getTrackType(final String message) throws ParsingException
   {     
      final String trackType = extractMessageProperty(message, "trackType");
      _log.debug("Found trackType: " + trackType);
      return trackType;
   }

   /**
    * Any text that is not a decimal long, including null, makes Long.parseLong throw
    * NumberFormatException. That error is logged and -1 is returned instead, while a
    * ParsingException from the extraction still propagates.
    */
   public long getDtg(final String message) throws ParsingException
   {     
      final String sDtg = extractMessageProperty(message, "dtg");
      try
      {
         final long dtg = Long.parseLong(sDtg);
         _log.debug("Found dtg: " + dtg);
         return dtg;
      }
      catch (final NumberFormatException e)
      {
         _log.error("Impossible to read the DTG");
         return -1;
      }
   }

   public String getNickname(final String message) throws ParsingException
   {     
      final String nickname = extractMessageProperty(message, "nickname");
      _log.debug("Found nickname: " + nickname);
      return nickname;
   }

   private static final Log4jLoggerWrapper _log = Log4jLoggerWrapper.getLogger(TrackInfoParser.class, Log4jConfig.GENERAL_LOG_APPENDER);
}
