/*
 * Sends a table of parameters to a URL over a MIDP HttpConnection and splits the plain-text reply
 * into fields. request picks the transport from the shared static httpMethod. For POST,
 * openConnection sets form headers and writeParams writes the body; for GET, buildQuery is
 * appended to the URL. Both encode values with urlEncode. The reply becomes a Vector whose first
 * element is a Character status and whose other elements are '#'-separated Strings. httpMethod and
 * userAgent are static, so one setting applies to every caller and must be in place before
 * request.
 */
package net.jalvovia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpClient {

  public static String httpMethod = "POST";

  /**
   * Characters outside this list are dropped rather than escaped, both when encoding parameter
   * values and when reading the reply.
   */
  private static String allowedChars = "#.-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_@ ?:()!,";
  
  public static String userAgent = "MIDP-1.0 CLDC-1.0 " + System.getProperty("microedition.platform");

  /**
   * Keeps whitelisted characters, turns space into '+' and '?' and ':' into percent escapes, and
   * drops the rest; for example "a b:c&d" becomes "a+b%3Acd".
   */
  private static String urlEncode(String original) {
    StringBuffer result = new StringBuffer();
    byte[] bytes = original.getBytes();

    for (int i = 0; i < original.length(); ++i) {
      // Bytes above 127 are negative here, so indexOf finds nothing and they are dropped.
      int c = bytes[i];
      
      switch (c) {
        case ' ':
          result.append('+');
          break;
        case '?':
          result.append("%3F");
          break;
        case ':':
          result.append("%3A");
          break;
        default:
          // '#' sits at index 0 and is therefore never passed through
          if (allowedChars.indexOf(c) > 0) {
            result.append((char) c);
          }
      }
    }

    return result.toString();
  }

  public static void setUserAgent(String _userAgent) {
    userAgent = _userAgent;
  }
  
  private static HttpConnection openConnection(String url) throws IOException {
    HttpConnection connection = (HttpConnection) Connector.open(url);
    connection.setRequestMethod(httpMethod);
    connection.setRequestProperty("User-Agent", userAgent);
    connection.setRequestProperty("Content-Language", "en-CA");
    if (httpMethod == "POST") {
      connection.setRequestProperty("Connection", "close");
      connection.setRequestProperty("Accept", "text/plain");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }
    return connection;
  }

  /**
   * Names are written unencoded and every pair ends with '&', so {act=pay} gives "act=pay&"; pair
   * order follows the Hashtable's enumeration.
   */
  private static void writeParams(OutputStreamWriter osw, Hashtable params) throws IOException {
    Enumeration en = params.keys();
    
    while (en.hasMoreElements()) {
      String name = en.nextElement().toString();
      osw.write(name);
      osw.write("=");
      osw.write(urlEncode(params.get(name).toString()));
      osw.write("&");
    }
  }  

  private static String buildQuery(Hashtable params) {
    StringBuffer q = new StringBuffer();
    Enumeration en = params.keys();
    
    while (en.hasMoreElements()) {
    	String name = en.nextElement().toString();
    	q.append(name);
    	q.append("=");
    	q.append(urlEncode(params.get(name).toString()));
    	q.append("&");
    }
    
    return q.toString();
  }

  public static Vector /* of Character or String objects */ request(String url, Hashtable params) throws IOException {
    HttpConnection connection = null;
    InputStream inputStream = null;
    Vector v = new Vector();
    StringBuffer buf;
    OutputStreamWriter writer = null; 

    try {

      // The body is written and its writer closed before openInputStream, because opening the
      // input stream moves the connection on to reading the response.
      if (httpMethod == "POST") {
        connection = openConnection(url);

        OutputStream outputStream = connection.openOutputStream();
        writer = new OutputStreamWriter(outputStream);
        writeParams(writer, params);
        writer.close();
      }
      else if (httpMethod == "GET") {
        // The query is appended even when params is empty, giving url + "?".
        connection = openConnection(url + "?" + buildQuery(params));
      }
      inputStream = connection.openInputStream();

      connection.getLength();

      int c = inputStream.read();
      while (c == 0x0A) { // skip \n (LF)
        c = inputStream.read();
      }
      v.addElement(new Character((char) c));

      // '#'-separated fields follow the leading status character
      buf = new StringBuffer();      
      // '#' is handled before the whitelist filter, so a reply "e5#x" yields ['e', "5", "x"].
      while ((c = inputStream.read()) != -1) {
        switch (c) {
        case 0x23: // #
          v.addElement(buf.toString());
          buf = new StringBuffer();
          break;
        default:
          if (allowedChars.indexOf(c) >= 0)
            buf.append((char) c);
        }
      }
      // A trailing '#' adds no empty field, but empty fields between two '#' are kept.
      if (buf.length() > 0)
        v.addElement(buf.toString());
    }
    finally {
      if (inputStream != null)
        inputStream.close();
      if (writer != null)      
        writer.close();
      if (connection != null)
        connection.close();
    }
    return v;
  }
}
