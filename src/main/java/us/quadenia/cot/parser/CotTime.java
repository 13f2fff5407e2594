package us.quadenia.cot.parser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * An instant of a CoT event, kept as milliseconds since the epoch and written as a CoT timestamp
 * in UTC, such as 2026-12-12T07:36:09.000Z.
 */
public class CotTime 
{
	/**
	 * Always three fraction digits and a literal Z. The UTC zone is needed because an Instant
	 * alone can't supply date and hour fields to the pattern.
	 */
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
			.withZone(ZoneOffset.UTC);

	private final long milliseconds;

	public CotTime(long milliseconds)
	{
		this.milliseconds = milliseconds;
	}

	public long getMilliseconds() {
		return milliseconds;
	}

	/**
	 * Reads a CoT timestamp back; a malformed one throws DateTimeParseException.
	 */
	static CotTime parse(String timestamp)
	{
		// Instant.parse also accepts other ISO instants, and toEpochMilli drops any fraction below
		// a millisecond.
		return new CotTime(Instant.parse(timestamp).toEpochMilli());
	}

	@Override
	public String toString() {
		return FORMAT.format(Instant.ofEpochMilli(milliseconds));
	}
}
