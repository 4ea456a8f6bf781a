/*
 * Sends one file plus string fields as a multipart POST and returns the reply body as text. Any
 * failure, including an IOException from the send, comes back wrapped in a RuntimeException.
 */
package com.dortefen.android.lib.util.http;

import android.content.Context;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.file.FormFile;

/**
 * 专门处理POST文件提交的工具类.
 * 
 */
public final class MultipartPoster {

	/**
	 * 提交数据到服务器
	 * 
	 * @param actionUrl
	 *            上传路径
	 * @param params
	 *            请求参数 key为参数名 value为参数值
	 * @param file
	 *            上传文件
	 */
	public static String post(String actionUrl, Map<String, String> params,
			FormFile file, Context context) {
		String location = "actionUrl = " + actionUrl;
		try {
			HttpPost httpPost = new HttpPost(actionUrl);
			httpPost.setHeader("imei", DeviceInfo.getImei(context));
			httpPost.setHeader("Charset", "UTF-8");
			httpPost.setHeader("Content-Type", "multipart/form-data; boundary=---------7d4a6d158c9");
			MultipartEntity multipartEntity = new MultipartEntity(params, new FormFile[] { file });
			httpPost.setEntity(multipartEntity);
			HttpExecutor.applyProxy(httpPost);
			// This uses a fresh client with the 45-second timeout, and the request sets no
			// has-retry flag, so it is sent once.
			Object[] objArr = HttpExecutor.execute(HttpClientFactory.createClient(), httpPost);
			HttpResponse response = (HttpResponse) objArr[0];
			location = (String) objArr[1];
			if (location == null) {
				// The executor's second slot is always null, so the body is read here with
				// EntityUtils, which decodes it as ISO-8859-1 when the reply names no charset.
				location = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return location;
	}

}
