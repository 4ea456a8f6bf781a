/*
 * Encodes name/value pairs into a query string and parses one back, percent-decoding values as
 * UTF-8 bytes. QqOauthService builds its request queries with buildQuery, and postMultipart splits
 * them again with parseQuery into form parts.
 */
package com.belvodex.menu.business.oauth.qq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UrlCodec
{
  public static String buildQuery(List<NameValuePair> pairs)
  {
    StringBuilder builder = new StringBuilder();
    for (NameValuePair pair : pairs)
    {
      // Every pair gets a leading '&' and substring(1) drops the first one, so [a=1, b=x y] gives
      // "a=1&b=x%20y". Names are not encoded, and an empty list makes substring(1) throw, so the
      // list must not be empty.
      builder.append('&');
      builder.append(pair.getName());
      builder.append('=');
      builder.append(encodeParam(pair.getValue()));
    }
    return builder.toString().substring(1);
  }
  
  public static List<NameValuePair> parseQuery(String query)
  {
    if ((query != null) && query.startsWith("?")) {
      query = query.substring(1);
    }
    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    if ((query != null) && (!query.equals("")))
    {
      for (String pair : query.split("&"))
      {
        // Pairs without '=' are skipped, and so is "a=", since its value is empty.
        if ((pair != null) && (!pair.equals("")) && (pair.indexOf('=') >= 0))
        {
          // The split limit of 2 keeps any further '=' inside the value, so "k=a=b" gives name k
          // and value "a=b".
          String[] parts = pair.split("=", 2);
          if ((parts.length > 1) && (!parts[1].equals(""))) {
            pairs.add(new BasicNameValuePair(parts[0], decodeParam(parts[1])));
          }
        }
      }
    }
    return pairs;
  }
  
  private static String decodeParam(String value)
  {
    int byteIndex = 0;
    // count the bytes of the decoded value, a %XX escape being one byte
    int byteCount = 0;
    for (int pos = 0; pos < value.length(); pos++)
    {
      if (value.charAt(pos) == '%') {
        // Skipping the two hex digits makes "a%20b" count 3 bytes, not 5.
        pos += 2;
      }
      byteCount++;
    }
    byte[] bytes = new byte[byteCount];
    for (int pos = 0; pos < value.length(); pos++)
    {
      if (value.charAt(pos) != '%')
      {
        // Each other character is stored as a single byte, so the value should hold only ASCII
        // apart from escapes, and every '%' must be followed by two hex digits.
        bytes[byteIndex] = (byte)value.charAt(pos);
        byteIndex++;
      }
      else
      {
        bytes[byteIndex] = Integer.valueOf("" + value.charAt(pos + 1) + value.charAt(pos + 2), 16).byteValue();
        pos += 2;
        byteIndex++;
      }
    }
    String decoded;
    try
    {
      decoded = new String(bytes, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      decoded = "";
    }
    return decoded;
  }
  
  private static String encodeParam(String value)
  {
    // Null and empty both encode to an empty string, so a pair with a null value appears as
    // "name=".
    if ((value == null) || ("".equals(value))) {
      return "";
    }
    try
    {
      // URLEncoder writes a space as '+', leaves '*' as it is and encodes '~', so the replaces
      // turn "a b*~" into "a%20b%2A~".
      return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
