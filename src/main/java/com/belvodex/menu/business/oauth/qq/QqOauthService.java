/*
 * Keeps a QQ access token, user id and expiry in preferences and uses them to post text, or an
 * image with text, to the QQ API. The constructor reloads the three values that saveAccessToken
 * writes under the same keys. isAuthorized compares the stored expiry with the clock. share picks
 * a plain form post or a multipart upload depending on whether a picture file exists. The two
 * static posting helpers build the request URI from the endpoint plus the query and open a new
 * HTTP client for each call, shutting it down when done.
 */
package com.belvodex.menu.business.oauth.qq;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.belvodex.menu.business.oauth.OauthService;
import com.belvodex.menu.business.oauth.OauthToken;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.http.HttpClientFactory;
import com.dortefen.appcommons.imageloader.DiskImageCache;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class QqOauthService
  implements OauthService
{
  /**
   * These mirror the preference keys qq_access_token, qq_userid and qq_expires_in; expiresIn holds
   * an absolute time in milliseconds once saveAccessToken has converted it.
   */
  private String accessToken;
  private String expiresIn;
  private String userId;
  
  public QqOauthService(Context context)
  {
    this.accessToken = PreferenceUtil.getString(context, "qq_access_token");
    this.userId = PreferenceUtil.getString(context, "qq_userid");
    this.expiresIn = PreferenceUtil.getString(context, "qq_expires_in");
  }
  
  /**
   * Sends the query twice: as the request URI's query string, and again, parsed back into pairs,
   * as string parts of a multipart body. One file part then follows for each pair whose value is a
   * local path. Returns the response body, or null when executing the request or reading its body
   * throws.
   */
  public static String postMultipart(String url, String query, List<NameValuePair> files)
    throws Exception
  {
    URI uri = new URI(url);
    // getPort gives -1 when the URL names no port, and createURI then leaves the port out.
    URI requestUri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), query, null);
    // The result is discarded: the call only makes a URI that cannot form a URL throw before any
    // request is built.
    requestUri.toURL();
    // the query carries the access token, so only the endpoint is logged
    Log.d("OauthServiceQQ", "QHttpClient httpPostWithFile [1]  uri = " + uri.toURL());
    MultipartEntity entity = new MultipartEntity();
    HttpPost post = new HttpPost(requestUri);
    for (NameValuePair pair : UrlCodec.parseQuery(query))
    {
      StringBody body = new StringBody(pair.getValue(), Charset.forName("UTF-8"));
      entity.addPart(new FormBodyPart(pair.getName(), body));
    }
    for (NameValuePair pair : files)
    {
      String path = pair.getValue();
      File file = new File(path);
      // Each file is sent as octet-stream under the pair's name, so the pair pic=/sdcard/a.jpg
      // becomes a part named pic.
      FileBody body = new FileBody(file, "application/octet-stream");
      entity.addPart(new FormBodyPart(pair.getName(), body));
    }
    post.setEntity(entity);
    DefaultHttpClient client = HttpClientFactory.createClient();
    try
    {
      HttpResponse response = client.execute(post);
      Log.d("OauthServiceQQ", "QHttpClient httpPostWithFile [2] StatusLine = " + String.valueOf(response.getStatusLine()));
      // The body is read into the string before the finally block aborts the post and shuts the
      // connection manager down, so closing does not cut the reply short.
      return EntityUtils.toString(response.getEntity());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      post.abort();
      client.getConnectionManager().shutdown();
    }
  }
  
  /**
   * Works like postMultipart without files: the query goes in the URI and, when not empty, again
   * as a form-encoded body.
   */
  public static String postForm(String url, String query)
    throws Exception
  {
    URI uri = new URI(url);
    URI requestUri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), query, null);
    requestUri.toURL();
    // the query carries the access token, so only the endpoint is logged
    Log.d("OauthServiceQQ", "QHttpClient httpPost [1] url = " + uri.toURL());
    HttpPost post = new HttpPost(requestUri);
    if ((query != null) && (!query.equals("")))
    {
      StringEntity formEntity = new StringEntity(query);
      formEntity.setContentType("application/x-www-form-urlencoded");
      post.setEntity(formEntity);
    }
    DefaultHttpClient client = HttpClientFactory.createClient();
    try
    {
      HttpResponse response = client.execute(post);
      Log.d("OauthServiceQQ", "QHttpClient httpPost [2] StatusLine = " + String.valueOf(response.getStatusLine()));
      return EntityUtils.toString(response.getEntity());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      post.abort();
      client.getConnectionManager().shutdown();
    }
  }
  
  @Override
  public final int share(String content, String picture)
  {
    // Result codes: the reply's ret value when it has one, 0 when the reply parses but has no ret,
    // 2 when no reply came back, and 4 when anything throws, including a reply that is not JSON.
    int code;
    try
    {
      code = 0;
      String reply = null;
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("format", "json"));
      params.add(new BasicNameValuePair("content", content));
      params.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
      params.add(new BasicNameValuePair("access_token", this.accessToken));
      params.add(new BasicNameValuePair("openid", this.userId));
      // a remote picture is shared from the local image cache
      if ((!TextUtils.isEmpty(picture)) && (picture.startsWith("http")))
      {
        if (!TextUtils.isEmpty(picture))
        {
          DiskImageCache cache = DiskImageCache.getInstance();
          Uri uri = Uri.parse(picture);
          if (!cache.isCached(uri)) {
            cache.prefetch(uri);
          }
          // The cache is checked again after prefetching, so a failed download leaves picture
          // empty and the post falls back to text alone.
          if (cache.isCached(uri)) {
            picture = cache.getCachePath(uri);
          } else {
            picture = "";
          }
        }
        else
        {
          picture = "";
        }
      }
      // A local path that does not exist is treated like an empty one and sends only the text
      // through add_t; only an existing file goes to add_pic_t.
      if ((!TextUtils.isEmpty(picture)) && (new File(picture).exists()))
      {
        if (new File(picture).exists())
        {
          List<NameValuePair> files = new ArrayList<NameValuePair>();
          files.add(new BasicNameValuePair("pic", picture));
          reply = postMultipart(AppConfig.qqApiDir + "/t/add_pic_t", UrlCodec.buildQuery(params), files);
        }
      }
      else
      {
        reply = postForm(AppConfig.qqApiDir + "/t/add_t", UrlCodec.buildQuery(params));
      }
      Log.d("OauthServiceQQ", "shareContent result =" + reply);
      if (!TextUtils.isEmpty(reply))
      {
        JSONObject json = new JSONObject(reply);
        if (json.has("ret")) {
          code = json.getInt("ret");
        }
      }
      else
      {
        code = 2;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      code = 4;
    }
    return code;
  }
  
  @Override
  public final void bindWebView(WebView webView) {}
  
  @Override
  public final boolean canShare(String content)
  {
    // Accepts any content, including null or empty.
    return true;
  }
  
  @Override
  public final OauthToken getToken()
  {
    return ServiceLocator.getDishService().searchDishList("YOUR_QQ_APP_ID", this.userId, this.accessToken);
  }
  
  @Override
  public final int getType()
  {
    return 2;
  }
  
  @Override
  public final String getUserId()
  {
    return this.userId;
  }
  
  @Override
  public final boolean isAuthorized()
  {
    boolean authorized = false;
    try
    {
      // expiresIn is compared as epoch milliseconds, so a token saved with expires_in 3600 stops
      // counting one hour after it was saved.
      if ((!TextUtils.isEmpty(this.accessToken)) && (!TextUtils.isEmpty(this.expiresIn)) && (System.currentTimeMillis() < Long.valueOf(this.expiresIn).longValue())) {
        authorized = true;
      }
    }
    catch (NumberFormatException e) {
      // a stored expiry that is not a number counts as not authorized
    }
    return authorized;
  }
  
  @Override
  public final boolean saveAccessToken(Context context, String response)
  {
    boolean saved;
    try
    {
      // A response without a non-empty access_token returns false before any field or preference
      // changes.
      JSONObject json = new JSONObject(response);
      if (TextUtils.isEmpty(json.optString("access_token"))) {
        return false;
      }
      if (json.has("access_token")) {
        this.accessToken = json.getString("access_token");
      }
      // A missing openid or expires_in keeps the previous value, which is then saved again
      // alongside the new token.
      if (json.has("openid")) {
        this.userId = json.getString("openid");
      }
      if (json.has("expires_in")) {
        this.expiresIn = json.getString("expires_in");
        try
        {
          // Converts seconds-from-now into an absolute time: expires_in "3600" saved at time T
          // becomes T + 3600000.
          this.expiresIn = String.valueOf(Long.valueOf(this.expiresIn).longValue() * 1000L + System.currentTimeMillis());
        }
        catch (Exception e) {
          // a value that is not a number is stored as it came
        }
      }
      PreferenceUtil.putString(context, "qq_access_token", this.accessToken);
      PreferenceUtil.putString(context, "qq_userid", this.userId);
      PreferenceUtil.putString(context, "qq_expires_in", this.expiresIn);
      saved = true;
    }
    catch (Exception e)
    {
      // Response text that is not JSON ends up here and returns false.
      Log.e("OauthServiceQQ", "saveAccessToken error", e);
      saved = false;
    }
    return saved;
  }
}
