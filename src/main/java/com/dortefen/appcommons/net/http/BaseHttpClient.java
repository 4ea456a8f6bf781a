/*
 * Sends Apache HTTP requests through a shared DefaultHttpClient and turns each response into a
 * parsed BaseType or a ServiceException. The static factories build GET or form-encoded POST
 * requests, dropping null-valued parameters. request() runs them through executeWithRetry, which
 * follows up to three redirects by reusing the same request object. It maps each status code to a
 * result or an exception, and on success saves a UID cookie value into preferences. An optional
 * ResponseHandler supplies cache keys, receives raw bodies and answers 304 responses. Checked
 * exceptions pass out unchanged via sneakyThrow. The class declares RequestExecutor but leaves
 * execute to subclasses.
 */
package com.dortefen.appcommons.net.http;

import android.content.Context;

import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.android.lib.util.http.EntityReader;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.json.JsonParser;
import com.dortefen.appcommons.json.JsonParsers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 
 * @discription http 请求封装基类
 */
public abstract class BaseHttpClient implements RequestExecutor {

	private static final String LOG_TAG = LogTags.makeLogTag(BaseHttpClient.class);

	/**
	 * Shared client; its cookie store is read after each successful response, and its connection
	 * manager is pruned before each raw call.
	 */
	private DefaultHttpClient httpClient;

	/**
	 * Optional cache hook; while it is null, no cache key is computed, nothing is cached, and a
	 * 304 is handled like a redirect.
	 */
	private ResponseHandler responseHandler;

	/**
	 * Used only to read and write the USERID preference.
	 */
	private Context context;

	/**
	 * The ResponseHandler is not part of construction; it stays null until setResponseHandler is
	 * called.
	 */
	public BaseHttpClient(DefaultHttpClient httpClient, Context context) {
		this.httpClient = httpClient;
		this.context = context;
	}

	/**
	 * Sends the request and maps the status code to a parsed BaseType or an exception. retryCount
	 * is how many more redirects may be followed, and each one reuses this same request object
	 * with a new URI.
	 */
	private BaseType executeWithRetry(HttpRequestBase request, JsonParser<? extends BaseType> parser, int retryCount) {
		try {
			String cacheKey = null;
			if (responseHandler != null) {
				// The key is taken before the request runs, so it reflects the current URI; after
				// a redirect, the recursive call computes a new key.
				cacheKey = responseHandler.getCacheKey(request);
			}

			String strContent = null;

			HttpResponse response = null;
			BaseType returnObj = null;
			// Index 0 holds the response and index 1 a body string that may be null; a null body
			// is read from the entity later.
			Object[] objs = HttpExecutor.execute(httpClient, request);

			response = (HttpResponse) objs[0];

			strContent = (String) objs[1];

			ServiceException httpEx = null;
			String tip = null;

			if (response == null) {
				throw new ServiceException("不能连接服务器, 重试...");
			}
			// Check status code
			int statusCode = response.getStatusLine().getStatusCode();

			ResponseException rse = null;
			switch (statusCode) {

			// 200 and 201 share this path: read the body, record the UID, release the connection,
			// hand the raw text to the handler, then parse.
			case HttpStatus.SC_CREATED:
			case HttpStatus.SC_OK:
				try {
					if (strContent == null) {
						strContent = EntityReader.readString(response.getEntity(), "UTF-8");
					}
					CookieStore store = httpClient.getCookieStore();
					List<Cookie> cookies = store.getCookies();

					if (!cookies.isEmpty()) {
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							// Only the PPU cookie is inspected; its value is split on '&' into
							// pairs and each pair on '=', so "UID=42&n=a" yields key UID with
							// value 42.
							if ("PPU".equals(cookie.getName())) {
								String value = cookie.getValue();
								String values[] = value.split("\\&");
								for (int j = 0; j < values.length; j++) {
									String valueUid[] = values[j].split("\\=");

									// The length check skips "UID=" too, because split drops the
									// trailing empty piece and leaves ["UID"], length 1.
									if ("UID".equals(valueUid[0]) && valueUid.length > 1) {
										// 本地尚未保存用户 ID 时，保存 Cookie 中的 UID
										if (StringUtils.isEmpty(PreferenceUtil.getString(context, "USERID"))) {
											PreferenceUtil.putString(context, "USERID", valueUid[1]);
										}
									}
								}

							}
						}
					}

					try {
						// The body is already held as a string, so aborting only releases the
						// connection; a failure from abort is ignored.
						request.abort();
					} catch (Exception e) {
					}

					if (responseHandler != null) {
						// The handler sees the raw text before parsing, so it also receives a body
						// that later fails to parse.
						responseHandler.onResponse(response, strContent, cacheKey);
					}
					returnObj = JsonParsers.parseOrThrow(parser, strContent);

				} catch (ResponseException ex) {
					// Kept instead of thrown, so the code after the switch aborts the request
					// before rethrowing this same exception.
					rse = ex;
				}
				break;
			case HttpStatus.SC_NOT_MODIFIED:
				if (responseHandler != null) {
					// The break sits inside the if, so with a handler the cached copy for cacheKey
					// is returned.
					returnObj = responseHandler.parseResponse(parser, cacheKey);
					break;
				}
				// 没有缓存处理时，按跳转处理
			case HttpStatus.SC_MOVED_PERMANENTLY: // 301
			case HttpStatus.SC_MOVED_TEMPORARILY:// 302
			case HttpStatus.SC_TEMPORARY_REDIRECT:// 307
				String locationUrl = null;
				// A missing location header leaves locationUrl null; new URI(null) then throws
				// inside the try below and becomes a ServiceException.
				if (response.containsHeader("location")) {
					locationUrl = response.getFirstHeader("location").getValue(); // 得到跳转的地址
				}

				// request() starts at 3, so the chain 3, 2, 1 follows three redirects, and a
				// fourth redirect arrives here with 0.
				if (retryCount > 0) {
					try {
						// The same object is reused, so its method, headers and any entity carry
						// over to the new URI.
						request.setURI(new URI(locationUrl));
						returnObj = executeWithRetry(request, parser, retryCount - 1);
					} catch (Exception e) {
						// Any Exception caught here, whether from the URI or from the deeper call,
						// is replaced by one built from this response's status line.
						request.abort();
						httpEx = new ServiceException(response.getStatusLine().toString());
						request.getURI().toString();
						tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName()
								+ "; redirect url: " + locationUrl + "; \n" + e.toString();
						throw httpEx.toThrowable();
					}
				} else {
					// 跳转的次数过多时，抛异常
					String rawContent = EntityReader.readString(response.getEntity(), "UTF-8");
					
					StringBuilder sb = new StringBuilder();
					
					Header[] heads = response.getAllHeaders();
					if(null != heads && heads.length > 0){
						for (int i = 0; i < heads.length; i++) {
							Header h = heads[i];
							sb.append("Header " + i + "=>"
								+ h.getName() + "="+h.getValue()+"\n");
						}
					}
					request.abort();
					httpEx = new ServiceException(response.getStatusLine().toString(), rawContent);
					request.getURI().toString();
					tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName()
							+ "; redirect url: " + locationUrl + ";\n message: " + rawContent+";\n " + sb.toString();
					throw httpEx.toThrowable();
				}
				break;
			// 404, 504, 408 and 500 discard the body before aborting, while 400, 401 and the
			// default case read it into the exception.
			case HttpStatus.SC_NOT_FOUND:
				response.getEntity().consumeContent();
				request.abort();
				httpEx = new ServiceException(response.getStatusLine().toString());
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName();
				throw httpEx.toThrowable();
			case HttpStatus.SC_BAD_REQUEST:
				httpEx = new ServiceException(response.getStatusLine().toString(), EntityReader.readString(response.getEntity(), "UTF-8"));
				request.abort();
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName();
				throw httpEx.toThrowable();
			case HttpStatus.SC_UNAUTHORIZED:
				httpEx = new ServiceException(response.getStatusLine().toString(), EntityReader.readString(response.getEntity(), "UTF-8"));
				request.abort();
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName();
				throw httpEx.toThrowable();
			case HttpStatus.SC_GATEWAY_TIMEOUT:
				response.getEntity().consumeContent();
				request.abort();
				httpEx = new ServiceException("网关请求超时：" + statusCode);
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName();
				throw httpEx.toThrowable();
			case HttpStatus.SC_REQUEST_TIMEOUT:
				response.getEntity().consumeContent();
				request.abort();
				httpEx = new ServiceException("请求超时:" + statusCode);
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType();
				throw httpEx.toThrowable();
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				response.getEntity().consumeContent();
				request.abort();
				httpEx = new ServiceException("服务器正在维护：" + statusCode + ", 重试...");
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName();
				throw httpEx.toThrowable();
			default:
				String contentType = null;
				// The content type only feeds diagnostic text; a missing entity or header lands in
				// the catch instead of failing the call.
				try {
					HttpEntity e = response.getEntity();
					contentType = e.getContentType().getValue();
				} catch (Exception e) {
					tip = "HTTP Code: " + statusCode;
				}
				httpEx = new ServiceException("不能连接服务器: " + statusCode + ", 重试...", EntityReader.readString(response.getEntity(), "UTF-8"));
				request.abort();
				request.getURI().toString();
				tip = response.getStatusLine().toString() + "#" + HttpExecutor.getProxyType() + "," + HttpExecutor.getApnName() + "; contentType = " + contentType;
				throw httpEx.toThrowable();
			}

			// Only the 2xx, 304 and redirect paths reach here, since every other case throws; a
			// null rse means parsing succeeded.
			if (rse == null) {
				return returnObj;
			}

			try {
				response.getEntity().getContentType().getValue();
			} catch (Exception e) {
				tip = "HTTP Code: " + statusCode;
			}
			request.abort();
			throw rse;
		} catch (Throwable t) {
			// Every Throwable, checked or not, leaves unchanged, so this method needs no throws
			// clause.
			throw sneakyThrow(t);
		}
	}

	/**
	 * 
	 * @param params
	 * @return 值不为空的参数
	 */
	private static List<NameValuePair> filterParams(NameValuePair... params) {
		List<NameValuePair> realParams = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			NameValuePair nvp = params[i];
			// Only a null value drops a pair: (a,1),(b,null),(c,"") keeps a and c, so "c=" is
			// still sent.
			if (nvp.getValue() != null) {
				realParams.add(nvp);
			}
		}
		return realParams;
	}

	/**
	 * Creates a new HttpGet object with the given url and parameters.
	 * 
	 * @param url
	 * @param params
	 * @return a new HttpGet object with the given parameters.
	 */
	public static HttpGet createGet(String url, NameValuePair... params) {

		// An empty list formats to an empty string, so no '?' is added; "/x" with (a,1),(b,null)
		// becomes "/x?a=1".
		String encodedParams = URLEncodedUtils.format(filterParams(params), HTTP.UTF_8);
		if (encodedParams != null && encodedParams.length() != 0) {
			url += "?" + encodedParams;
		}
		HttpGet get = new HttpGet(url);
		// Asks for the connection to be closed after this response rather than kept alive.
		get.setHeader("Connection", "close");
		return get;
	}

	/**
	 * Executes a request object and returns the response.
	 * 
	 * @param request
	 * @return
	 */
	private HttpResponse executeRaw(HttpRequestBase request) {
		try {
			HttpResponse response;
			try {
				// Close expired connections;
				httpClient.getConnectionManager().closeExpiredConnections();
				response = httpClient.execute(request);
			} catch (final UnknownHostException ex) {
				throw new ServiceException("无法连接至服务器");
			} catch (IOException e) {
				// Other I/O failures abort the request to free its connection, then rethrow the
				// original exception.
				request.abort();
				throw e;
			}
			return response;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Creates a new http post object with the given URL and url encoded form
	 * params.
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	public static HttpPost createPost(String url, NameValuePair... params) {

		HttpPost post = new HttpPost(url);

		try {
			// The form body is URL-encoded in UTF-8 with null-valued pairs removed; the catch only
			// turns the declared checked exception into IllegalArgumentException.
			post.setEntity(new UrlEncodedFormEntity(filterParams(params), HTTP.UTF_8));
		} catch (final UnsupportedEncodingException ex) {
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}

		return post;
	}

	/**
	 * @return the responseHandler
	 */
	public final ResponseHandler getResponseHandler() {
		return responseHandler;
	}

	/**
	 * Executes the given request and returns the response body as a string.
	 * 
	 * @param request
	 * @return The string value of an entity.
	 */
	protected final String executeAsString(HttpRequestBase request) {
		try {
			// Unlike request(), this follows no redirect, reads no cookie and skips the
			// ResponseHandler; any 3xx falls to the default case.
			HttpResponse response = executeRaw(request);

			int statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			case HttpStatus.SC_CREATED:
			case HttpStatus.SC_OK:
				return EntityReader.readString(response.getEntity(), "UTF-8");

			case HttpStatus.SC_BAD_REQUEST:
				// Only 400 keeps the body as detail; the other error cases consume it to free the
				// connection and keep the status line or a fixed message.
				String rawContent = EntityReader.readString(response.getEntity(), "UTF-8");
				throw new ServiceException(response.getStatusLine().toString(), rawContent);
			case HttpStatus.SC_UNAUTHORIZED:
				response.getEntity().consumeContent();
				throw new ServiceException(response.getStatusLine().toString());
			case HttpStatus.SC_NOT_FOUND:
				response.getEntity().consumeContent();
				throw new ServiceException(response.getStatusLine().toString());
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				response.getEntity().consumeContent();
				throw new ServiceException("server is down, try again later.");
			default:
				response.getEntity().consumeContent();
				throw new ServiceException("can't connect to server: " + statusCode + ", try again later..");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * @param responseHandler
	 *            the responseHandler to set
	 */
	public final void setResponseHandler(ResponseHandler responseHandler) {
		// Passing null turns off caching and makes a 304 follow the redirect path.
		this.responseHandler = responseHandler;
	}

	/**
	 * 执行Http请求，最多跟随3次跳转
	 * 
	 * @param request
	 * @param parser
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final <T extends BaseType> T request(HttpRequestBase request, JsonParser<T> parser) throws ServiceException, IOException {
		// The redirect budget starts at 3; the unchecked cast relies on the parser's result being
		// a T.
		return (T) executeWithRetry(request, parser, 3);
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	protected static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at call sites, and the return type lets callers write
		// throw sneakyThrow(t) so flow visibly ends.
		throw (T) thrown;
	}
}
