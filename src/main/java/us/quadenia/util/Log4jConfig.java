/*
 * Holds the names of a general and a messages log4j appender, plus the property keys of their File
 * settings.
 */
package us.quadenia.util;

public class Log4jConfig
{
   public static final String GENERAL_LOG_FILE = "log4j.appender.generalLogFile.File";
   public static final String GENERAL_LOG_APPENDER = "generalLogFile";
   
   public static final String MESSAGES_LOG_FILE = "log4j.appender.messagesLogFile.File";
   public static final String MESSAGES_LOG_APPENDER = "messagesLogFile";
}
