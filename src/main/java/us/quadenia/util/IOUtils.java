package us.quadenia.util;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class IOUtils
{
   /**
    * Reads the content of the file specified as path and returns it as an array of bytes.
    * 
    * @param filePath the path of the file to read
    * @return the content as byte array, if successful, null otherwise
    */
   public static byte[] readFile(String filePath)
   {
      if (filePath == null)
         return null;
      
      FileInputStream fin = null;
      try
      {
         final File f = new File(filePath);
         fin = new FileInputStream(f);
         // The buffer is sized from the file length cast to int, so files over Integer.MAX_VALUE
         // bytes do not fit.
         final byte fileContent[] = new byte[(int) f.length()];
         // A single read is made and its byte count is not checked, so a short read leaves the
         // tail of the buffer as zeros.
         fin.read(fileContent);
         log.info("File successfully read");
         return fileContent;
      }
      catch (final FileNotFoundException e)
      {
         log.error("File not found");
         return null;
      }
      
      catch (final IOException e)
      {
         log.error("Error while reading file content");
         return null;
      }
      finally 
      {
         IOUtils.safeClose(fin);
      }
   }
   
   /**
    * Lines are rejoined with the platform line separator, so the result always ends with one and
    * original separators are not kept.
    */
   public static String readFileAsString(String filePath)
   {
      if (filePath == null)
         return null;
      
      FileReader fr = null;
      BufferedReader br = null;
      try
      {
         fr = new FileReader(filePath);
         br = new BufferedReader(fr);

         StringBuilder sb = new StringBuilder();
         String line = br.readLine();
         while (line != null)
         {
            sb.append(line);
            sb.append(System.lineSeparator());
            line = br.readLine();
         }
         
         return sb.toString();
      }
      catch (final FileNotFoundException e)
      {
         log.error("File not found");
         return null;
      }
      catch (final IOException e)
      {
         log.error("Error while reading file content");
         return null;
      }
      finally 
      {
         // Closing the FileReader first and then the BufferedReader closes the same underlying
         // file twice; the second close has no effect.
         IOUtils.safeClose(fr);
         IOUtils.safeClose(br);
      }
   }
   
   /**
    * Reads the content of the file specified as path and returns it as an array of bytes. The given path should represents an image.
    * 
    * @param filePath the path of the image to read
    * @return the content as byte array, if successful, null otherwise
    */
   public static byte[] readImage(String filePath)
   {
      ByteArrayOutputStream baos = null;
      try
      {
         final File f = new File(filePath);
         BufferedImage image = ImageIO.read(f);
         if (image == null)
         {
            log.error("The file is not a readable image");
            return null;
         }
         // JPEG holds no transparency, so an image with an alpha channel is drawn onto an opaque one.
         if (image.getColorModel().hasAlpha())
         {
            final BufferedImage opaque = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            opaque.createGraphics().drawImage(image, 0, 0, null);
            image = opaque;
         }
         baos = new ByteArrayOutputStream();
         // The image is always re-encoded as JPEG, whatever its original format.
         ImageIO.write(image, "jpg", baos);
         baos.flush();
         return baos.toByteArray();
      }
      catch (final IOException e)
      {
         log.error("Unable to read file", e);
         return null;
      }
      finally 
      {
         IOUtils.safeClose(baos);
      }
   }
   
   /**
    * Saves the given array of bytes as an image on a file. The name of the file will be <code>name</code> if the name 
    * ends with the extension, it will be <code>name.extension</code> otherwise.
    * 
    * @param image the array of bytes describing the image
    * @param name the name of the file
    * @param extension the extension of the file
    */
   public static void saveImage(byte[] image, String name, String extension)
   {
      if (image == null || name == null || extension == null)
      {
         log.error("Null image information");
         return;
      }
      
      final String filename;
      // Example: name "photo.png" with extension "png" is kept as is; name "photo" becomes
      // "photo.png".
      if (name.endsWith(extension))
         filename = name;
      else
         filename = name + "." + extension;
      
      InputStream is = null;
      try
      {
         is = new ByteArrayInputStream(image);
         final BufferedImage bi = ImageIO.read(is);
         if (bi == null)
         {
            log.error("The bytes are not a readable image");
            return;
         }
         ImageIO.write(bi, extension, new File(filename));
      }
      catch (final IOException e)
      {
         log.error("Impossible to save the image on file", e);
      }
      finally 
      {
         IOUtils.safeClose(is);
      }
   }
   
   /**
    * Executes a request of a generic URL and gets the resulting image as a byte array.
    * It supports both Http and Https requests.
    *      
    * @param imageUrl the url of the image
    * @return the image (as array of bytes) - null if unable to handle the request
    */
   public static byte[] getURLImageAsByteArray(final String imageUrl)
   {
      if (imageUrl == null)
      {
         log.info("The image url is null - ignoring this image");
         return null;
      }
      
      ByteArrayOutputStream baos = null;
      try
      {
         baos = new ByteArrayOutputStream();
         final URL url = new URL(imageUrl);
         
         final BufferedImage originalImage;
         // The scheme check is case-sensitive, so "HTTP:" falls through to the unsupported branch.
         if (imageUrl.startsWith("http:"))
         {
            log.info("Found HTTP request");
            originalImage = ImageIO.read(url);
         }
         else if (imageUrl.startsWith("https:"))
         {
            log.info("Found HTTPS request");
            InputStream input = null;
            try
            {
               input = HTTPSUtils.getInputStreamFromHttps(url);
               originalImage = ImageIO.read(input);
            }
            catch (NoSuchAlgorithmException e)
            {
               log.error("Problem in retrieving image form https url", e);
               return null;
            }
            catch (KeyManagementException e)
            {
               log.error("Problem in retrieving image form https url", e);
               return null;
            }
            catch (IOException e)
            {
               log.error("Unable to open HTTPS connection with url", e);
               return null;
            }
            finally
            {
               IOUtils.safeClose(input);
            }
         }
         else
         {
            // Closed here because this branch returns early; the finally block closes it again,
            // which has no effect on a ByteArrayOutputStream.
            baos.close();
            log.warn("The url is neither http nor https");
            return null;
         }
         
         // The output format is taken from the text after the last dot in the URL's path; example
         // "a/b/pic.png?size=2" gives "png". A content that is no image, or a path without a
         // format that ImageIO writes, gives null.
         final String imageFormat = url.getPath().substring(url.getPath().lastIndexOf(".") + 1);
         if (originalImage == null || !ImageIO.write(originalImage, imageFormat, baos))
         {
            log.error("Unable to read the image or to write it as " + imageFormat);
            return null;
         }
         baos.flush();
         final byte imageAsByteArray[] = baos.toByteArray();
         
         log.info("Image retrieved successfully");
         return imageAsByteArray;
      }
      catch (final IOException e)
      {
         log.error("Unable to retrieve the image", e);
         return null;
      }
      finally 
      {
         IOUtils.safeClose(baos);
      }
   }
   
   /**
    * Flushes before closing and logs, rather than throws, any IOException; null is ignored.
    */
   public static void safeClose(final Writer writer)
   {
      if (writer == null)
         return;
      
      try
      {
         writer.flush();
         writer.close();
      }
      catch (IOException e)
      {
         log.error("Problem in closing the writer", e);
      }
   }
   
   public static void safeClose(final InputStream is)
   {
      if (is == null)
         return;
      
      try
      {
         is.close();
      }
      catch (IOException e)
      {
         log.error("Problem in closing the input stream", e);
      }
   }
   
   public static void safeClose(final Reader reader)
   {
      if (reader == null)
         return;
      
      try
      {
         reader.close();
      }
      catch (IOException e)
      {
         log.error("Problem in closing the reader", e);
      }
   }
   
   public static void safeClose(final XMLStreamReader reader)
   {
      if (reader == null)
         return;
      
      try
      {
         reader.close();
      }
      catch (XMLStreamException e)
      {
         log.error("Problem in closing the xml stream reader", e);
      }
   }
   
   /**
    * Flushes before closing so buffered bytes reach the stream; failures are logged, not thrown.
    */
   public static void safeClose(final OutputStream os)
   {
      if (os == null)
         return;
      
      try
      {
         os.flush();
         os.close();
      }
      catch (IOException e)
      {
         log.error("Problem in closing the output stream", e);
      }
   }
   
   private static final Logger log = Logger.getLogger(IOUtils.class);
}
