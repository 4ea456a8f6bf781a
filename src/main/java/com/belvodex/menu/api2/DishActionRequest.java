/*
 * Sends requests for one dish: feedback, a paged detail list, and a photo upload. The first two go
 * through the shared network client and return null instead of throwing when the request fails.
 * reportDish builds its own DefaultHttpClient for a multipart upload. It streams progress to an
 * UploadProgressListener, borrows the shared client's auth interceptor and shuts its connections
 * down before returning true or false.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.Marker;
import com.belvodex.menu.api.DishDetailRepository;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.DishDetailParser;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.DishDetailList;
import com.belvodex.menu.camera.ProgressFormPart;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.network.AuthHttpApi;
import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class DishActionRequest implements DishDetailRepository {
	/**
	 * Shared network client from Application. reportDish also casts it to AuthHttpApi to reuse its
	 * request interceptor.
	 */
	private BaseHttpClient executor;

	public DishActionRequest() {
		this.executor = Application.getNetworkClient();
	}

	@Override
	public final BaseRequestResultBean submitDishFeedback(final String restaurantID, final String dishID, final String type) {
		String url = AppConfig.appRootDir + "/usercenter/dishes/ilike";
		BasicNameValuePair[] params = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID), new BasicNameValuePair("dishesid", dishID),
				new BasicNameValuePair("type", type) };
		HttpPost httpPost = BaseHttpClient.createPost(url, params);
		// Stays null if the request throws, because all three exception types are caught with
		// empty handlers. Callers must treat null as failure because no error reaches them.
		BaseRequestResultBean resultBean = null;
		try {
			resultBean = (BaseRequestResultBean) this.executor.request(httpPost, new BaseRequestResultParser());
		} catch (ResponseException e) {
		} catch (ServiceException e) {
		} catch (IOException e) {
		}
		return resultBean;
	}

	@Override
	public final DishDetailList getDishDetails(final String restaurantID, final String dishID, final String pageNo, final String pageSize) {
		String requestUrl = AppConfig.appRootDir + "/dishes/detailvo";
		final BasicNameValuePair[] requestParams = new BasicNameValuePair[] { new BasicNameValuePair("restaurant", restaurantID), new BasicNameValuePair("dishesid", dishID),
				new BasicNameValuePair("pageno", pageNo), new BasicNameValuePair("pagesize", pageSize) };
		final HttpPost request = BaseHttpClient.createPost(requestUrl, (NameValuePair[]) requestParams);
		// Same null-on-failure rule as submitDishFeedback, except each caught exception's stack
		// trace is printed. Paging values are passed through as strings and are not checked here.
		DishDetailList detailBean = null;
		try {
			detailBean = (DishDetailList) this.executor.request(request, new DishDetailParser());
		} catch (ResponseException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return detailBean;
	}

	/**
	 * Returns true only when the upload gets HTTP 200 and the parsed body has status 0. Every
	 * other outcome, including any exception, gives false.
	 */
	@Override
	public final boolean reportDish(final String filePath, final String restaurantID, final String dishID, final Marker marker) {
		try {
			final String upLoadServerUri = AppConfig.appRootDir + "/dishes/picupload";
			final HttpPost httpPost = new HttpPost(upLoadServerUri);
			final FileBody multiPartEntity = new FileBody(new File(filePath));
			// STRICT multipart entity in UTF-8 that reports written bytes to the listener. The
			// listener reads the FileBody's content length to turn bytes into a percentage.
			final ProgressFormPart entity = new ProgressFormPart(HttpMultipartMode.STRICT, Charset.forName("UTF-8"), new UploadProgressListener(this, multiPartEntity, marker, filePath));
			entity.addPart("restaurantid", new StringBody(restaurantID));
			entity.addPart("dishid", new StringBody(dishID));
			entity.addPart("dishimg", multiPartEntity);
			httpPost.setHeader("Charset", "UTF-8");
			httpPost.setEntity(entity);
			// These parameters apply only to this one-off client: 45-second connect and read
			// timeouts, 1 second to get a pooled connection, and 8 KB socket buffers.
			final BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 45000);
			HttpConnectionParams.setSoTimeout(httpParameters, 45000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			ConnManagerParams.setTimeout(httpParameters, (long) 1000);
			ConnManagerParams.setMaxTotalConnections(httpParameters, 128);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, (ConnPerRouteBean) new ConnPerRouteBean(32));
			// With redirects off, a 3xx reply is not followed and falls to the default branch, so
			// it returns false.
			HttpClientParams.setRedirecting(httpParameters, false);
			final DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParameters);
			try {
			// The shared client must be an AuthHttpApi. Otherwise the ClassCastException is caught
			// below and the method returns false. Adding its interceptor gives the upload the same
			// request handling as the other calls.
			defaultHttpClient.addRequestInterceptor(((AuthHttpApi) executor).interceptor);
			final HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
			// Example: 200 with body status 0 gives true. 200 with status 3 gives false. 500 gives
			// false.
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case 200: {
				String responseString = EntityUtils.toString(httpResponse.getEntity());
				final BaseRequestResultParser baseRequestResultParser = new BaseRequestResultParser();
				BaseRequestResultBean baseRequestResultBean = BaseRequestResultParser.parseBaseResult(responseString);
				if (baseRequestResultBean.getStatus() == 0) {
					return true;
				}
				responseString = "status = " + baseRequestResultBean.getStatus() + ", msg = " + baseRequestResultBean.getStatusmsg();
				return false;
			}
			default:
				return false;
			}
			} finally {
				// Runs on every exit from the inner try, including the returns inside the switch,
				// so the one-off client's connections are always released.
				defaultHttpClient.getConnectionManager().shutdown();
			}
		} catch (final Exception e2) {
			return false;
		}
	}
}
