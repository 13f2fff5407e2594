/*
 * Builds two information objects from the command-line arguments, or sample values when fewer are
 * given, and reads each back as a consumer would. The topic name in the XML picks the Topic and
 * its parser, and the parser then pulls the object id, name, symbol and position out of the
 * message. The CoT object is read first, then the track info object, whose message comes back as
 * base64.
 */
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

import us.quadenia.phoenixutils.PhoenixUtils;
import us.quadenia.phoenixutils.Topic;
import us.quadenia.phoenixutils.generators.CoTGenerator;
import us.quadenia.phoenixutils.generators.TrackInfoGenerator;
import us.quadenia.phoenixutils.parsing.loaders.ParserLoader;
import us.quadenia.phoenixutils.parsing.parsers.Parser;

/**
 * The library's caller: builds a CoT and a track info information object, then reads each back
 * the way a consumer does. Arguments: uid name milstd lat lon (sample values when none are given).
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String uid = args.length > 0 ? args[0] : "T-1";
		String name = args.length > 1 ? args[1] : "Alpha";
		String milstd = args.length > 2 ? args[2] : "SFGPUCI--------";
		// A non-numeric latitude or longitude argument makes Double.parseDouble throw
		// NumberFormatException, which ends main.
		double lat = args.length > 3 ? Double.parseDouble(args[3]) : 45.5;
		double lon = args.length > 4 ? Double.parseDouble(args[4]) : -122.6;

		read(CoTGenerator.createEncoded(uid, name, milstd, lat, lon), false);

		String trackInfo = "{\"uid\":\"" + uid + "-track\",\"name\":\"" + name + "\",\"milStd2525Symbol\":\"" + milstd
				+ "\",\"latitude\":" + lat + ",\"longitude\":" + lon + ",\"altitude\":100}";
		read(TrackInfoGenerator.create(trackInfo, lat, lon), true);
	}

	private static void read(String io, boolean base64) throws Exception {
		Topic topic = Topic.getEnum(PhoenixUtils.getTopicFromXML(io));
		Parser parser = ParserLoader.loadParser(topic);
		String message = PhoenixUtils.getMessageFromXML(io);
		// Track info messages are carried as base64 text, so they are decoded to UTF-8 JSON first;
		// the CoT message goes to its parser as is.
		if (base64) {
			message = new String(Base64.decodeBase64(message), StandardCharsets.UTF_8);
		}
		System.out.println(topic.getDisplayedName() + ": objectId=" + parser.getObjectId(message) + " name="
				+ parser.getName(message) + " milstd=" + parser.getMilstd(message) + " position="
				+ parser.getPosition(message));
	}
}
