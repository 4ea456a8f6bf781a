/*
 * Builds a new Apache DefaultHttpClient on every call, with plain http on port 80 and TLS https on
 * port 443, one timeout in seconds for connecting and reading, a thread-safe pooled connection
 * manager, and redirects turned off. The https scheme uses this package's SslSocketFactory over a
 * TLS context with default settings and browser-compatible hostname checks.
 */
package com.dortefen.android.lib.util.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory {

	/**
	 * 默认超时是 45s
	 */
	public static final DefaultHttpClient createClient() {

		return createClientWithTimeout(45);
	}

	/**
	 * @param secTimeout
	 *            超时设置，秒为单位
	 */
	public static final DefaultHttpClient createClientWithTimeout(int secTimeout) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", plainSocketFactory, 80));
		SslSocketFactory sslSocketFactory = createSslFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// Seconds become milliseconds for both the connect and the read timeout, so the default 45
		// gives 45000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, secTimeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, secTimeout * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		// 设置连接管理器的超时
		ConnManagerParams.setTimeout(httpParams, 1000);

		// 设置最大并发连接
		ConnManagerParams.setMaxTotalConnections(httpParams, 128);

		// At most 128 pooled connections in all and 32 to any one route; a request waiting for a
		// free connection gives up after 1000 ms.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(32));

		// Redirect replies such as 307 come back to the caller unchanged, where HttpExecutor's
		// retry check looks at them.
		HttpClientParams.setRedirecting(httpParams, false);
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		DefaultHttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
		return httpClient;
	}

	private static SslSocketFactory createSslFactory() {
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			e.getMessage();
		}
		// Null managers and a null random source make the context use the platform's default key
		// store, trust store and SecureRandom.
		try {
			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		} catch (KeyManagementException e) {
			e.getMessage();
		}
		SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
		SslSocketFactory sslFactory = new SslSocketFactory(sslSocketFactory);
		sslFactory.setHostnameVerifier(SslSocketFactory.BROWSER_COMPAT_VERIFIER);
		return sslFactory;
	}
}
