/*
 * Checks that a wrapper made for IOUtils under the messages appender name logs through the log4j
 * logger of that name. It also checks that the message is prefixed with the simple class name.
 */
package us.quadenia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

class Log4jLoggerWrapperTest {

	@Test
	void logsToTheLoggerOfTheAppenderWithTheClassName() {
		List<LoggingEvent> events = new ArrayList<>();
		// The appender collects events in memory and needs no layout, because the test reads the
		// raw message.
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger logger = Logger.getLogger(Log4jConfig.MESSAGES_LOG_APPENDER);
		logger.addAppender(appender);
		try {
			Log4jLoggerWrapper.getLogger(IOUtils.class, Log4jConfig.MESSAGES_LOG_APPENDER).warn("disk low");
		} finally {
			// Removing the appender in finally keeps it off the shared named logger for later
			// tests, even if warn throws.
			logger.removeAppender(appender);
		}
		assertEquals(1, events.size());
		assertEquals("IOUtils - disk low", events.get(0).getMessage());
		assertEquals(Level.WARN, events.get(0).getLevel());
	}
}
