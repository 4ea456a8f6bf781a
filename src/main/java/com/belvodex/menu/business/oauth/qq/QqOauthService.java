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

/**
 * Token, openid and expiry live both in fields and in preferences under qq_access_token, qq_userid
 * and qq_expires_in. The constructor loads them and saveAccessToken writes them.
 */
public final class QqOauthService
  implements OauthService
{
  private String accessToken;
  private String expiresIn;
  private String userId;
  
  public QqOauthService(Context paramContext)
  {
    this.accessToken = PreferenceUtil.getString(paramContext, "qq_access_token");
    this.userId = PreferenceUtil.getString(paramContext, "qq_userid");
    this.expiresIn = PreferenceUtil.getString(paramContext, "qq_expires_in");
  }
  
  /**
   * The query goes into the request URI and again as UTF-8 text parts, with each value decoded by
   * parseQuery first. Each pair in the list holds a local file path, sent as
   * application/octet-stream. A malformed URL throws, and a failed request returns null.
   */
  public static String postMultipart(String paramString1, String paramString2, List<NameValuePair> paramList)
    throws Exception
  {
    String localResult = null;
    URI localURI = new URI(paramString1);
    URI localRequestUri = URIUtils.createURI(localURI.getScheme(), localURI.getHost(), localURI.getPort(), localURI.getPath(), paramString2, null);
    localRequestUri.toURL();
    // the query carries the access token, so only the endpoint is logged
    Log.d("OauthServiceQQ", "QHttpClient httpPostWithFile [1]  uri = " + localURI.toURL());
    MultipartEntity localEntity = new MultipartEntity();
    HttpPost localHttpPost = new HttpPost(localRequestUri);
    for (NameValuePair localNameValuePair : UrlCodec.parseQuery(paramString2))
    {
      StringBody localBody = new StringBody(localNameValuePair.getValue(), Charset.forName("UTF-8"));
      localEntity.addPart(new FormBodyPart(localNameValuePair.getName(), localBody));
    }
    for (NameValuePair localNameValuePair : paramList)
    {
      String localPath = localNameValuePair.getValue();
      File localFile = new File(localPath);
      FileBody localBody = new FileBody(localFile, "application/octet-stream");
      localEntity.addPart(new FormBodyPart(localNameValuePair.getName(), localBody));
    }
    localHttpPost.setEntity(localEntity);
    DefaultHttpClient localClient = HttpClientFactory.createClient();
    try
    {
      // The body is read before finally aborts the request, so the returned string is complete.
      HttpResponse localHttpResponse = localClient.execute(localHttpPost);
      Log.d("OauthServiceQQ", "QHttpClient httpPostWithFile [2] StatusLine = " + String.valueOf(localHttpResponse.getStatusLine()));
      return EntityUtils.toString(localHttpResponse.getEntity());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localResult;
    }
    finally
    {
      localHttpPost.abort();
      localClient.getConnectionManager().shutdown();
    }
  }
  
  /**
   * The query goes into the URI and, when it is non-empty, also into a form-encoded body. A
   * malformed URL throws, and a failed request returns null.
   */
  public static String postForm(String paramString1, String paramString2)
    throws Exception
  {
    String localResult = null;
    URI localURI = new URI(paramString1);
    URI localRequestUri = URIUtils.createURI(localURI.getScheme(), localURI.getHost(), localURI.getPort(), localURI.getPath(), paramString2, null);
    localRequestUri.toURL();
    // the query carries the access token, so only the endpoint is logged
    Log.d("OauthServiceQQ", "QHttpClient httpPost [1] url = " + localURI.toURL());
    HttpPost localHttpPost = new HttpPost(localRequestUri);
    if ((paramString2 != null) && (!paramString2.equals("")))
    {
      StringEntity localStringEntity = new StringEntity(paramString2);
      localStringEntity.setContentType("application/x-www-form-urlencoded");
      localHttpPost.setEntity(localStringEntity);
    }
    DefaultHttpClient localClient = HttpClientFactory.createClient();
    try
    {
      // The body is read before finally aborts the request, so the returned string is complete.
      HttpResponse localHttpResponse = localClient.execute(localHttpPost);
      Log.d("OauthServiceQQ", "QHttpClient httpPost [2] StatusLine = " + String.valueOf(localHttpResponse.getStatusLine()));
      return EntityUtils.toString(localHttpResponse.getEntity());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return localResult;
    }
    finally
    {
      localHttpPost.abort();
      localClient.getConnectionManager().shutdown();
    }
  }
  
  /**
   * Returns the reply's "ret" value, 0 when the reply has none, 2 when the reply is empty or the
   * request failed, and 4 on any exception.
   */
  @Override
  public final int share(String paramString1, String paramString2)
  {
    int i;
    try
    {
      i = 0;
      String localResult = null;
      List<NameValuePair> localArrayList = new ArrayList<NameValuePair>();
      localArrayList.add(new BasicNameValuePair("format", "json"));
      localArrayList.add(new BasicNameValuePair("content", paramString1));
      localArrayList.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
      localArrayList.add(new BasicNameValuePair("access_token", this.accessToken));
      localArrayList.add(new BasicNameValuePair("openid", this.userId));
      // a remote picture is shared from the local image cache
      if ((!TextUtils.isEmpty(paramString2)) && (paramString2.startsWith("http")))
      {
        if (!TextUtils.isEmpty(paramString2))
        {
          DiskImageCache localDiskImageCache = DiskImageCache.getInstance();
          Uri localUri = Uri.parse(paramString2);
          if (!localDiskImageCache.isCached(localUri)) {
            localDiskImageCache.prefetch(localUri);
          }
          // If the picture is still not cached, the path becomes empty and the post goes out as
          // text only.
          if (localDiskImageCache.isCached(localUri)) {
            paramString2 = localDiskImageCache.getCachePath(localUri);
          } else {
            paramString2 = "";
          }
        }
        else
        {
          paramString2 = "";
        }
      }
      // A local path that does not exist also falls back to the text-only endpoint.
      if ((!TextUtils.isEmpty(paramString2)) && (new File(paramString2).exists()))
      {
        if (new File(paramString2).exists())
        {
          List<NameValuePair> localArrayList1 = new ArrayList<NameValuePair>();
          localArrayList1.add(new BasicNameValuePair("pic", paramString2));
          localResult = postMultipart(AppConfig.qqApiDir + "/t/add_pic_t", UrlCodec.buildQuery(localArrayList), localArrayList1);
        }
      }
      else
      {
        localResult = postForm(AppConfig.qqApiDir + "/t/add_t", UrlCodec.buildQuery(localArrayList));
      }
      Log.d("OauthServiceQQ", "shareContent result =" + localResult);
      if (!TextUtils.isEmpty(localResult))
      {
        JSONObject localJSONObject = new JSONObject(localResult);
        if (localJSONObject.has("ret")) {
          i = localJSONObject.getInt("ret");
        }
      }
      else
      {
        i = 2;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      i = 4;
    }
    return i;
  }
  
  @Override
  public final void bindWebView(WebView paramWebView) {}
  
  @Override
  public final boolean canShare(String paramString)
  {
    // Any content is accepted.
    return true;
  }
  
  @Override
  public final OauthToken getToken()
  {
    // The openid and token are taken from the current fields, so this reflects the last load or
    // save.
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
    boolean bool = false;
    // expiresIn holds an absolute time in milliseconds, as written by saveAccessToken.
    try
    {
      if ((!TextUtils.isEmpty(this.accessToken)) && (!TextUtils.isEmpty(this.expiresIn)) && (System.currentTimeMillis() < Long.valueOf(this.expiresIn).longValue())) {
        bool = true;
      }
    }
    catch (NumberFormatException localNumberFormatException) {
      // a stored expiry that is not a number counts as not authorized
    }
    return bool;
  }
  
  @Override
  public final boolean saveAccessToken(Context paramContext, String paramString)
  {
    boolean bool;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      if (TextUtils.isEmpty(localJSONObject.optString("access_token"))) {
        return false;
      }
      // Keys missing from the reply keep their earlier values.
      if (localJSONObject.has("access_token")) {
        this.accessToken = localJSONObject.getString("access_token");
      }
      if (localJSONObject.has("openid")) {
        this.userId = localJSONObject.getString("openid");
      }
      if (localJSONObject.has("expires_in")) {
        this.expiresIn = localJSONObject.getString("expires_in");
        try
        {
          // expires_in arrives in seconds and becomes an absolute deadline: 3600 received at time T
          // is stored as T + 3,600,000 ms.
          this.expiresIn = String.valueOf(Long.valueOf(this.expiresIn).longValue() * 1000L + System.currentTimeMillis());
        }
        catch (Exception localException) {
          // a value that is not a number is stored as it came
        }
      }
      PreferenceUtil.putString(paramContext, "qq_access_token", this.accessToken);
      PreferenceUtil.putString(paramContext, "qq_userid", this.userId);
      PreferenceUtil.putString(paramContext, "qq_expires_in", this.expiresIn);
      // This is true once the JSON parses, even if none of the keys were present.
      bool = true;
    }
    catch (Exception localException)
    {
      Log.e("OauthServiceQQ", "saveAccessToken error", localException);
      bool = false;
    }
    return bool;
  }
}
