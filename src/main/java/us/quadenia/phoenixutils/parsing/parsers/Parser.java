/*
 * Declares the lookups a parser offers on a message string: object id, name, milstd value and
 * position, each able to throw ParsingException.
 */
package us.quadenia.phoenixutils.parsing.parsers;

import us.quadenia.util.geo.Position;

public interface Parser
{
   public String getObjectId(final String io) throws ParsingException;

   public String getName(final String io) throws ParsingException;

   public String getMilstd(final String io) throws ParsingException;

   public Position getPosition(final String io) throws ParsingException;
}
