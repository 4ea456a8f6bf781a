/*
 * Sends OCR-related requests to the server under AppConfig.appRootDir: order records go out as
 * form posts and order images as multipart uploads. Each method builds its own HttpPost, runs it
 * through the shared client and casts whatever the matching parser returns. No method throws. Any
 * exception leaves the result null, and every method except submitOcrFeedback logs a warning
 * first.
 */
package com.belvodex.menu.api2;

import android.text.TextUtils;
import android.util.Log;

import com.belvodex.menu.Application;
import com.belvodex.menu.api.OcrService;
import com.belvodex.menu.parser.BaseRequestResultParser;
import com.belvodex.menu.parser.OrderParser;
import com.belvodex.menu.parser.OcrDetectorParser;
import com.belvodex.menu.parser.OcrShareResponse;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.OCRDetectorBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.ParseResult;
import com.belvodex.menu.common.AppConfig;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public final class OcrServiceImpl implements OcrService {

    /**
     * Set once in the constructor from Application and reused by every request.
     */
    private BaseHttpClient httpClient;

    public OcrServiceImpl() {
        httpClient = Application.getNetworkClient();
    }

    /**
     * Posts the order id and restaurant fields as form pairs to the restaurant save endpoint. Any
     * exception is swallowed without logging and gives null, which looks the same to the caller as
     * a parser that returned null.
     */
    @Override
    public final BaseRequestResultBean submitOcrFeedback(String orderid, String restaurantid, String restaurantname) {
        BaseRequestResultBean result = null;
        try {
            String url = AppConfig.appRootDir + "/ocr/ordersave/restaurant";
            BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                    new BasicNameValuePair("orderid", orderid),
                    new BasicNameValuePair("restaurantid", restaurantid),
                    new BasicNameValuePair("restaurantname", restaurantname)
            };

            HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
            result = (BaseRequestResultBean) httpClient.execute(httpPost, new BaseRequestResultParser());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Posts the order and its dish list as form pairs. A failed request is logged and returns
     * null, and a reply is returned whatever its status.
     */
    @Override
    public final BaseRequestResultBean submitOcrRecord(String orderid, String restaurantid, String restaurantname, String orderdate, String disheslist) {
        BaseRequestResultBean result = null;
        try {
            String url = AppConfig.appRootDir + "/ocr/ordersave";
            BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                    new BasicNameValuePair("orderid", orderid),
                    new BasicNameValuePair("restaurantid", restaurantid),
                    new BasicNameValuePair("restaurantname", restaurantname),
                    new BasicNameValuePair("orderdate", orderdate),
                    new BasicNameValuePair("disheslist", disheslist)
            };

            HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
            result = (BaseRequestResultBean) httpClient.execute(httpPost, new BaseRequestResultParser());
        } catch (Exception e) {
            Log.w("OcrServiceImpl", "submitOcrRecord failed", e);
        }
        return result;
    }

    /**
     * Uploads the image as a multipart file part named ocrimg, with the same file name on every
     * call, and parses the reply as a detector result.
     */
    @Override
    public final OCRDetectorBean detectOcr(String restaurantId, byte[] imgbytes) {
        OCRDetectorBean result = null;
        try {
            String url = AppConfig.appRootDir + "/ocr/detector";
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("ocrimg", new ByteArrayBody(imgbytes, "123.jpg"));
            // The restaurantid part is added only for a non-empty id, so a null id and "" both
            // send the image alone.
            if (TextUtils.isEmpty(restaurantId) == false) {
                multipartEntity.addPart("restaurantid", new StringBody(restaurantId));
            }
            httpPost.setEntity(multipartEntity);
            result = (OCRDetectorBean) httpClient.execute(httpPost, new OcrDetectorParser());
        } catch (Exception e) {
            Log.w("OcrServiceImpl", "detectOcr failed", e);
        }
        return result;
    }

    /**
     * Uploads the image the same way as detectOcr but with no restaurant id, and parses the reply
     * as an order. A null array fails inside the try and so returns null after the warning.
     */
    @Override
    public final OrderBean parseOrderFromImage(byte[] imageBytes) {
        OrderBean result = null;

        try {
            String url = AppConfig.appRootDir + "/ocr/b";
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity multipartEntity = new MultipartEntity();
            multipartEntity.addPart("ocrimg", new ByteArrayBody(imageBytes, "123.jpg"));
            httpPost.setEntity(multipartEntity);
            String info = "url=" + url + "|size=" + imageBytes.length;
            result = (OrderBean) httpClient.execute(httpPost, new OrderParser());
        } catch (Exception e) {
            Log.w("OcrServiceImpl", "parseOrderFromImage failed", e);
        }
        return result;
    }

    /**
     * The user id goes out under the orderid field name.
     */
    @Override
    public final List<String> getOcrHistory(String userid) {
        List<String> result = null;
        try {
            String url = AppConfig.appRootDir + "/ocr/bshare";
            BasicNameValuePair[] nameValuePairs = new BasicNameValuePair[]{
                    new BasicNameValuePair("orderid", userid)
            };
            HttpPost httpPost = httpClient.createPost(url, nameValuePairs);
            ParseResult parseResult = (ParseResult) httpClient.execute(httpPost, new OcrShareResponse());
            // A null parser result gives null. Otherwise the wrapped payload is cast to a list of
            // strings, and a payload that is not a list throws inside the try and also ends as
            // null.
            result = parseResult != null ? (List<String>) parseResult.getResult() : null;
        } catch (Exception e) {
            Log.w("OcrServiceImpl", "getOcrHistory failed", e);
        }
        return result;
    }
}
