/*
 * Client for the user-contributed task endpoints: fetching tasks, nearby restaurants, view config
 * and rankings, submitting task data and pictures, and discarding tasks. Every call except the
 * picture upload goes through the shared BaseHttpClient with a parser. The picture upload builds
 * its own DefaultHttpClient to send a multipart body, reports its progress to
 * UgcPictureUploadProgressListener, and then shuts that client down. fetchUgcTask and
 * getUgcViewConfig pass their checked exceptions to the caller; the other methods catch request
 * failures and return null or false.
 */
package com.belvodex.menu.api2;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.UgcTaskRemoteService;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.LocationRestaurantParser;
import com.belvodex.menu.parser.UGCTaskRankingParser;
import com.belvodex.menu.parser.UGCTasksListParser;
import com.belvodex.menu.parser.UgcTaskParser;
import com.belvodex.menu.parser.ViewConfigParser;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.UGCTaskRankingBean;
import com.belvodex.menu.beans.UGCTasksListBean;
import com.belvodex.menu.beans.ViewConfig;
import com.belvodex.menu.camera.ProgressFormPart;
import com.belvodex.menu.common.AppConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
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

import com.dortefen.android.lib.util.commons.ServiceException;
import com.dortefen.appcommons.exception.ResponseException;
import com.dortefen.appcommons.net.http.BaseHttpClient;

public final class UgcTaskApiImpl implements UgcTaskRemoteService {

	/**
	 * One client per instance, used by every method except submitUgcPicture.
	 */
	private BaseHttpClient httpClient = Application.getNetworkClient();

	/**
	 * Throws instead of returning null, so callers see why a fetch failed.
	 */
	@Override
	public final GetUgcTaskResult fetchUgcTask(String restaurantId)
			throws ResponseException, ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/fastget";
		BasicNameValuePair[] paramters = { new BasicNameValuePair("restaurant",
				restaurantId) };

		HttpPost post = this.httpClient.createPost(requestUrl, paramters);
		return this.httpClient.request(post, new UgcTaskParser());

	}

	/**
	 * All paging and location values are sent as the given strings unchanged; returns null if the
	 * request throws.
	 */
	@Override
	public final LocationRestaurantBean fetchNearbyUgcRestaurants(
			String curlat, String curlng, String citycode, String pageNo,
			String pagesize, String userid) {
		LocationRestaurantBean getNearByUGCTaskResultBean = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/list";

			BasicNameValuePair[] params = {
					new BasicNameValuePair("curlat", curlat),
					new BasicNameValuePair("curlng", curlng),
					new BasicNameValuePair("userid", userid),
					new BasicNameValuePair("city", citycode),
					new BasicNameValuePair("pageno", pageNo),
					new BasicNameValuePair("pagesize", pagesize), };
			HttpPost post = this.httpClient.createPost(requestUrl, params);
			getNearByUGCTaskResultBean = this.httpClient.request(post,
					new LocationRestaurantParser());
		} catch (Exception e) {
		}
		return getNearByUGCTaskResultBean;
	}

	/**
	 * The userid argument is sent under the key taskid; returns null if the request throws.
	 */
	@Override
	public final UGCTasksListBean fetchUgcTasks(String latestdate,
			String userid) {
		UGCTasksListBean uGCTasksListBean = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/ulist";
			BasicNameValuePair[] paramters = {
					new BasicNameValuePair("latestdate", latestdate),
					new BasicNameValuePair("taskid", userid), };
			HttpPost post = this.httpClient.createPost(requestUrl, paramters);
			uGCTasksListBean = this.httpClient.request(post, new UGCTasksListParser());
		} catch (Exception e) {
		}
		return uGCTasksListBean;
	}

	/**
	 * The code parameter is the fixed value "yqm"; exceptions reach the caller.
	 */
	@Override
	public final ViewConfig getUgcViewConfig() throws ResponseException,
			ServiceException, IOException {
		String requestUrl = AppConfig.appRootDir + "/usercenter/viewconfig";
		BasicNameValuePair[] paramters = { new BasicNameValuePair("code", "yqm"), };
		HttpPost post = this.httpClient.createPost(requestUrl, paramters);
		return this.httpClient.request(post, new ViewConfigParser());
	}

	/**
	 * option, reward and picCount are sent as decimal strings, and phone, alipayAccount and
	 * inviteCode go under the keys mobile, zfbaccount and invitationcode. Returns true only for a
	 * parsed status of 0; a null result bean throws inside the try and yields false.
	 */
	@Override
	public final boolean submitUgcTask(String lng, String lat,
			int option, String phone,
			String alipayAccount, int reward,
			String taskId, int picCount, String inviteCode) {
		boolean flag = false;
		try {
			String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/upload";
			BasicNameValuePair[] params = {
					new BasicNameValuePair("lng", lng),
					new BasicNameValuePair("lat", lat),
					new BasicNameValuePair("tucaoinfo",
							String.valueOf(option)),
					new BasicNameValuePair("mobile", phone),
					new BasicNameValuePair("zfbaccount", alipayAccount),
					new BasicNameValuePair("reward",
							String.valueOf(reward)),
					new BasicNameValuePair("taskid", taskId),
					new BasicNameValuePair("picnum",
							String.valueOf(picCount)),
					new BasicNameValuePair("invitationcode", inviteCode) };
			HttpPost post = this.httpClient.createPost(requestUrl, params);
			BaseRequestResultBean mBaseRequestResultBean = this.httpClient
					.request(post, new BaseRequestResultParser());
			flag = mBaseRequestResultBean.getStatus() == 0;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Sends taskid and the file as a STRICT multipart body with a UTF-8 charset, and puts the user
	 * id in a request header rather than in the form. Returns true only for HTTP 200 with a parsed
	 * status of 0; the switch has no other case, so any other status code leaves false.
	 */
	@Override
	public final boolean submitUgcPicture(String path, String taskId,
			String userid) {
		boolean flag = false;
		HttpClient httpClient = null;
		try {
			String requestUrl = AppConfig.appRootDir
					+ "/usercenter/ugctask/uploadpic";
			HttpPost post = new HttpPost(requestUrl);

			// The same FileBody goes to the listener, which reads its length to compute
			// percentages.
			FileBody contentBody = new FileBody(new File(path));

			ProgressFormPart entity = new ProgressFormPart(
					HttpMultipartMode.STRICT, Charset.forName("UTF-8"),
					new UgcPictureUploadProgressListener(UgcTaskApiImpl.this, contentBody,
							path));
			entity.addPart("taskid", new StringBody(taskId));
			entity.addPart("pic", contentBody);

			post.setHeader("Charset", "UTF-8");
			post.setHeader("user", userid);
			post.setEntity(entity);

			// Connection settings for this upload alone: 45-second connect and read timeouts, an
			// 8192-byte socket buffer, 1 second to get a pooled connection, and redirects off, so
			// a 3xx reply is not followed and yields false.
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setConnectionTimeout(params, 45000);
			HttpConnectionParams.setSoTimeout(params, 45000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			ConnManagerParams.setTimeout(params, 1000L);
			ConnManagerParams.setMaxTotalConnections(params, 128);
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(32));
			HttpClientParams.setRedirecting(params, false);

			// A new client is made for each upload; the finally block shuts down its connection
			// manager whether the request succeeded or threw.
			httpClient = new DefaultHttpClient(params);
			HttpResponse httpResponse = httpClient.execute(post);
			switch (httpResponse.getStatusLine().getStatusCode()) {
			case 200:
				// The whole body is read as a string before it is parsed.
				String json = EntityUtils.toString(httpResponse.getEntity());

				BaseRequestResultBean baseResutl = new BaseRequestResultParser()
						.parseBaseResult(json);
				if (baseResutl.getStatus() == 0) {
					flag = true;
				} else {
					String msg = "status = " + baseResutl.getStatus()
							+ ", msg = " + baseResutl.getStatusmsg();
				}
				break;
			}

		} catch (Exception e) {
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}

	/**
	 * Joins the ids with commas into one taskid parameter, so ["7","9"] becomes "7,9" and an empty
	 * list sends an empty string. The list is read before the try, so a null list throws to the
	 * caller.
	 */
	@Override
	public final boolean deleteUgcRemote(List<String> taskIds) {
		Boolean flag = Boolean.valueOf(false);
		String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/discard";
		BasicNameValuePair[] params = new BasicNameValuePair[1];
		int i = 0;
		StringBuilder sb = new StringBuilder();
		while (i < taskIds.size()) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(taskIds.get(i));
			i++;
		}
		params[0] = new BasicNameValuePair("taskid", sb.toString());
		HttpPost post = this.httpClient.createPost(requestUrl, params);
		BaseRequestResultBean mBaseRequestResultBean;
		try {
			mBaseRequestResultBean = this.httpClient
					.request(post, new BaseRequestResultParser());
			// True only when the parsed status is 0; a caught request exception leaves false.
			flag = Boolean.valueOf(mBaseRequestResultBean.getStatus() == 0);
		} catch (ResponseException e) {
		} catch (ServiceException | IOException e) {
		}
		return flag;
	}

	/**
	 * Posts with no parameters; returns null if the request throws.
	 */
	@Override
	public final UGCTaskRankingBean fetchUgcRanking() {
		UGCTaskRankingBean uGCTaskRankingBean = null;
		try {
			String requestUrl = AppConfig.appRootDir + "/usercenter/ugctask/toprecord";
			BasicNameValuePair[] paramters = {};
			HttpPost post = httpClient.createPost(requestUrl, paramters);
			uGCTaskRankingBean = httpClient.request(post,
					new UGCTaskRankingParser());
		} catch (Exception e) {
		}
		return uGCTaskRankingBean;
	}

}
