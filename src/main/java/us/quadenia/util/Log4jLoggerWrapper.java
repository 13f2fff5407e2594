/*
 * Wraps a log4j Logger that is looked up by a given name, and prefixes every message with a class
 * name. Each level method builds the prefixed text and hands it to the logger at the same level.
 */
package us.quadenia.util;

import org.apache.log4j.Logger;

public class Log4jLoggerWrapper
{
   private final Logger LOG;

   private final String _classname;
              
   protected Log4jLoggerWrapper(final String classname, final String name)
   {
      // The logger is chosen by name, not by class, so wrappers created with the same name share
      // one log4j logger. The class name appears only inside the message text.
      LOG = Logger.getLogger(name);
      _classname = classname;
   }
   
   public static Log4jLoggerWrapper getLogger(final String classname, final String name)
   {
      return new Log4jLoggerWrapper(classname, name);
   }
   
   public static Log4jLoggerWrapper getLogger(final Class clazz, final String name)
   {
      // The simple name drops the package, so a DataProductParser caller is shown as
      // "DataProductParser".
      return new Log4jLoggerWrapper(clazz.getSimpleName(), name);
   }
   
   private String build(final String message)
   {
      // For example, "Found dtg: 5" from TrackInfoParser becomes "TrackInfoParser - Found dtg: 5".
      return _classname + " - " + message;
   }
   
   public void info(final String message)
   {
      LOG.info(build(message));
   }
   
   public void info(final String message, final Throwable t)
   {
      LOG.info(build(message), t);
   }
   
   public boolean isDebugEnabled()
   {
      // Lets callers skip building debug message text when debug output is disabled.
      return LOG.isDebugEnabled();
   }
   
   public void debug(final String message)
   {
      LOG.debug(build(message));
   }

   public void debug(final String message, final Throwable t)
   {
      LOG.debug(build(message), t);
   }

   public boolean isTraceEnabled()
   {
      return LOG.isTraceEnabled();
   }
   
   public void trace(final String message)
   {
      LOG.trace(build(message));
   }

   public void trace(final String message, final Throwable t)
   {
      LOG.trace(build(message), t);
   }
   
   public void warn(final String message)
   {
      LOG.warn(build(message));
   }

   public void warn(final String message, final Throwable t)
   {
      LOG.warn(build(message), t);
   }
   
   public void error(final String message)
   {
      LOG.error(build(message));
   }

   public void error(final String message, final Throwable t)
   {
      LOG.error(build(message), t);
   }
}
