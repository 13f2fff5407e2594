package us.quadenia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HTTPSUtils
{
   /**
    * Opens an HTTPS connection on the given url and returns the stream of the response body. The
    * TLS context uses the JDK's default key and trust managers, so the server's certificate must
    * be trusted by the JDK.
    * 
    * @param url the https url to open
    * @return the stream of the response body
    */
   public static InputStream getInputStreamFromHttps(final URL url) throws NoSuchAlgorithmException, KeyManagementException, IOException
   {
      final SSLContext sslContext = SSLContext.getInstance("TLS");
      // With null arguments, init uses the default key managers, trust managers and SecureRandom.
      sslContext.init(null, null, null);
      final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
      connection.setSSLSocketFactory(sslContext.getSocketFactory());
      // This call connects. An error status from the server throws IOException instead of giving a
      // stream.
      return connection.getInputStream();
   }
}
