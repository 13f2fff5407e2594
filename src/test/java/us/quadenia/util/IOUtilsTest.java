/*
 * Exercises IOUtils and PhoenixUtils against a loopback HTTP server and against files in a
 * per-test temporary directory. The server is started once for the class and stopped after all
 * tests. startServer stores "host:port" in base, and each test puts a scheme in front of it. Every
 * context answers each request with a fixed 200 body through reply. png builds the blank images
 * that are both served and written to disk.
 */
package us.quadenia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import us.quadenia.phoenixutils.PhoenixUtils;

class IOUtilsTest {

	private static HttpServer server;
	private static String base;

	@BeforeAll
	static void startServer() throws IOException {
		byte[] png = png(4, 3);
		// Port 0 asks the system for any free port, so the real port is read back once the server
		// runs.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/image.png", exchange -> reply(exchange, png));
		server.createContext("/status", exchange -> reply(exchange, "<reply><id>42</id></reply>".getBytes()));
		server.start();
		// base carries no scheme, so the same endpoint can be tried with http, https and ftp.
		base = "127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void readsImageFromUrl() throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(IOUtils.getURLImageAsByteArray("http://" + base + "/image.png")));
		assertEquals(4, image.getWidth());
		assertEquals(3, image.getHeight());
		// Contexts match on the path alone, so the query string still reaches the PNG handler and
		// must still yield a decodable image.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(IOUtils.getURLImageAsByteArray("http://" + base + "/image.png?size=2"))));
		// an XML reply is no image, and its path names no image format
		assertNull(IOUtils.getURLImageAsByteArray("http://" + base + "/status"));
		// the server speaks plain HTTP, so the TLS handshake of the https branch fails
		assertNull(IOUtils.getURLImageAsByteArray("https://" + base + "/image.png"));
		// Schemes other than http and https give null, as does a null URL.
		assertNull(IOUtils.getURLImageAsByteArray("ftp://" + base + "/image.png"));
		assertNull(IOUtils.getURLImageAsByteArray(null));
	}

	@Test
	void extractsTagFromHttpResponse() throws Exception {
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			// The /status body is an XML document whose id element holds 42; each response is
			// closed before the next request so the client's connection can be reused.
			CloseableHttpResponse response = client.execute(new HttpGet("http://" + base + "/status"));
			assertEquals("42", PhoenixUtils.extractTagValue(response, "id"));
			PhoenixUtils.safeClose(response);
			response = client.execute(new HttpGet("http://" + base + "/status"));
			// A tag absent from the body gives null rather than an exception.
			assertNull(PhoenixUtils.extractTagValue(response, "name"));
			PhoenixUtils.safeClose(response);
		}
	}

	@Test
	void readsAndSavesFilesAndImages(@TempDir Path dir) throws Exception {
		Path text = dir.resolve("a.txt");
		Files.writeString(text, "one\ntwo");
		assertArrayEquals("one\ntwo".getBytes(), IOUtils.readFile(text.toString()));
		// readFileAsString rebuilds the text line by line and ends every line, the last included,
		// with the platform separator: "one\ntwo" becomes "one", separator, "two", separator.
		assertEquals("one" + System.lineSeparator() + "two" + System.lineSeparator(), IOUtils.readFileAsString(text.toString()));
		assertNull(IOUtils.readFile(dir.resolve("missing").toString()));
		assertNull(IOUtils.readFileAsString(dir.resolve("missing").toString()));

		byte[] png = png(4, 3);
		Path source = dir.resolve("source.png");
		Files.write(source, png);
		assertEquals(4, ImageIO.read(new ByteArrayInputStream(IOUtils.readImage(source.toString()))).getWidth());
		// readImage re-encodes its input, so a PNG source comes back as JPEG bytes and the first
		// matching reader reports JPEG.
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(
				new ByteArrayInputStream(IOUtils.readImage(source.toString())))).next().getFormatName());

		Path transparent = dir.resolve("transparent.png");
		// An ARGB image has an alpha channel and must still come back readable from readImage.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", transparent.toFile());
		assertEquals(4, ImageIO.read(new ByteArrayInputStream(IOUtils.readImage(transparent.toString()))).getWidth());
		// Bytes that are not an image give null, and saving them creates no file.
		assertNull(IOUtils.readImage(text.toString()));
		IOUtils.saveImage("one".getBytes(), dir.resolve("text").toString(), "png");
		assertFalse(Files.exists(dir.resolve("text.png")));

		// saveImage appends "." plus the format only when the path lacks it, so "out" becomes
		// "out.png" while "kept.png" is left as is.
		IOUtils.saveImage(png, dir.resolve("out").toString(), "png");
		assertEquals(3, ImageIO.read(dir.resolve("out.png").toFile()).getHeight());
		IOUtils.saveImage(png, dir.resolve("kept.png").toString(), "png");
		assertTrue(Files.exists(dir.resolve("kept.png")));
		assertFalse(Files.exists(dir.resolve("kept.png.png")));
	}

	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws IOException {
		// Passing the exact body size sends a fixed-length response, and closing the stream ends
		// the exchange.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
