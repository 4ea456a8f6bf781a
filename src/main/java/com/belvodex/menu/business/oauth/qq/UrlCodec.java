package com.belvodex.menu.business.oauth.qq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class UrlCodec
{
  /**
   * Joins the pairs as name=value with encoded values, and names are written as given. For
   * example, a pair of a and "x y" gives "a=x%20y". An empty list leaves an empty string, which
   * substring(1) rejects with an exception.
   */
  public static String buildQuery(List<NameValuePair> paramList)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (NameValuePair localNameValuePair : paramList)
    {
      localStringBuilder.append('&');
      localStringBuilder.append(localNameValuePair.getName());
      localStringBuilder.append('=');
      localStringBuilder.append(encodeParam(localNameValuePair.getValue()));
    }
    // Drops the '&' written before the first pair.
    return localStringBuilder.toString().substring(1);
  }
  
  public static List<NameValuePair> parseQuery(String paramString)
  {
    // A leading '?' is accepted and removed.
    if ((paramString != null) && paramString.startsWith("?")) {
      paramString = paramString.substring(1);
    }
    List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
    if ((paramString != null) && (!paramString.equals("")))
    {
      for (String localPair : paramString.split("&"))
      {
        // Pairs without '=' are skipped, and so is "a=", since its value is empty.
        if ((localPair != null) && (!localPair.equals("")) && (localPair.indexOf('=') >= 0))
        {
          String[] localParts = localPair.split("=", 2);
          if ((localParts.length > 1) && (!localParts[1].equals(""))) {
            localArrayList.add(new BasicNameValuePair(localParts[0], decodeParam(localParts[1])));
          }
        }
      }
    }
    return localArrayList;
  }
  
  /**
   * Percent-decodes into bytes and reads them as UTF-8. A '+' stays '+', and every other character
   * is taken as one byte.
   */
  private static String decodeParam(String paramString)
  {
    int byteIndex = 0;
    // count the bytes of the decoded value, a %XX escape being one byte
    int byteCount = 0;
    for (int pos = 0; pos < paramString.length(); pos++)
    {
      if (paramString.charAt(pos) == '%') {
        pos += 2;
      }
      byteCount++;
    }
    // For example, "a%41%42" counts 3 bytes and decodes to "aAB".
    byte[] localBytes = new byte[byteCount];
    for (int pos = 0; pos < paramString.length(); pos++)
    {
      if (paramString.charAt(pos) != '%')
      {
        localBytes[byteIndex] = (byte)paramString.charAt(pos);
        byteIndex++;
      }
      else
      {
        localBytes[byteIndex] = Integer.valueOf("" + paramString.charAt(pos + 1) + paramString.charAt(pos + 2), 16).byteValue();
        pos += 2;
        byteIndex++;
      }
    }
    String str;
    try
    {
      str = new String(localBytes, "UTF-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
      str = "";
    }
    return str;
  }
  
  private static String encodeParam(String paramString)
  {
    // Null and empty both encode to "".
    if ((paramString == null) || ("".equals(paramString))) {
      return "";
    }
    try
    {
      // Turns form encoding into percent encoding, so "a b*~" becomes "a%20b%2A~".
      paramString = URLEncoder.encode(paramString, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
      return paramString;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new RuntimeException(localUnsupportedEncodingException.getMessage(), localUnsupportedEncodingException);
    }
  }
}
