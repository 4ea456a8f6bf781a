/*
 * Uploads one dish photo as a multipart POST and chains uploads through state shared with the
 * gallery adapter. getResult performs the upload: it compresses the image, posts it with the order
 * fields, and on success stores the returned picture name in the order record. run advances the
 * adapter's queue: it releases the current-task slot, submits the next queued task, or finishes
 * the batch when the queue is empty.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belvodex.menu.beans.PictureInfoBean;
import com.belvodex.menu.beans.PictureInfoResultBean;
import com.belvodex.menu.camera.ProgressFormPart;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.Task;
import com.belvodex.menu.parser.PictureInfoParser;
import com.dortefen.android.lib.util.image.BitmapUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

final class PhotoUploadTask
        implements Task {

    @Override
    public final Object getResult() {
        return uploadPhoto();
    }

    @Override
    public final void run() {
        // The slot is compared by identity, so a newer task already installed in it is left alone.
        if (adapter.currentTask == this)
            adapter.currentTask = null;
        if (adapter.pendingUploads.size() > 0) {
            // Each queued task becomes currentTask before submission, so its own run call will
            // recognise and clear it.
            PhotoUploadTask task = (PhotoUploadTask) adapter.pendingUploads
                    .poll();
            adapter.currentTask = task;
            adapter.uploader.submit(task);
        } else if (!adapter.uploader.isStopped()) {
            // Nothing is left: the count is logged once and the queue's worker thread stops.
            EventTracker.trackEvent(adapter.context, "order_photoupload",
                    userId, String.valueOf(adapter.uploadCount));
            adapter.uploader.cancel();
        }
        // Both branches end with a refresh so the gallery shows the queue's new state.
        adapter.notifyDataSetChanged();
    }

    PhotoUploadTask(DishGalleryListAdapter adapter2, String user, String city, String order,
            String dishesId, Long recordId, String dishesName, Uri uri, int pos) {
    	this.adapter = adapter2;
        userId = user;
        this.city = city;
        this.order = order;
        this.dishesId = dishesId;
        this.recordId = recordId;
        this.dishesName = dishesName;
        imageUri = uri;
        position = pos;
    }

    /**
     * Returns the server's picture name. It returns an empty string when the status is not 200,
     * the result status is not "0" or the picture list is empty. It returns null when resolving
     * the path throws or any other Exception or OutOfMemoryError is thrown.
     */
    private String uploadPhoto() {
        String pic = "";
        Context context = adapter.context;
        String filePath = null;
        DefaultHttpClient client = null;
        try {
            filePath = BitmapUtils.getFilePath(context, imageUri);
        } catch (Exception e) {
            // An unresolvable URI is passed to the menu service's hasOrder, and the upload ends
            // with null before any request is built.
            ServiceLocator.getMenuService(adapter.context).hasOrder(
                    imageUri.toString());
            return null;
        }
        try {
            HttpPost httppost = new HttpPost(AppConfig.appRootDir
                    + "/usercenter/picture/upload");
            ProgressFormPart multiPartEntity = new ProgressFormPart(
                    HttpMultipartMode.STRICT, Charset.forName("UTF-8"),
                    new CameraTimeCallback(this));
            multiPartEntity
                    .addPart("userid", new StringBody(userId));
            multiPartEntity.addPart("city", new StringBody(city));
            multiPartEntity
                    .addPart("order", new StringBody(order));
            multiPartEntity.addPart("dishesid1",
                    new StringBody(dishesId));
            multiPartEntity.addPart("dishesname1",
                    new StringBody(dishesName));
            // The part's filename comes from the source file, but its bytes are the compressed
            // image held in memory.
            byte dataBytes[] = BitmapUtils.compressToBytes(filePath);
            File dataFile = new File(filePath);
            ContentBody bin = new ByteArrayBody(
                    dataBytes, dataFile.getName());
            multiPartEntity.addPart("img1", bin);
            // This is read after every part is added, so the size includes the image.
            contentLength = multiPartEntity.getContentLength();
            httppost.setHeader("Charset", "UTF-8");
            httppost.setEntity(multiPartEntity);
            // Connect and read time out after 45 seconds, waiting for a pooled connection is
            // capped at one second, and redirects are not followed.
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            HttpConnectionParams.setConnectionTimeout(httpParams, 45000);
            HttpConnectionParams.setSoTimeout(httpParams, 45000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
            ConnManagerParams.setTimeout(httpParams, 1000L);
            ConnManagerParams.setMaxTotalConnections(httpParams, 128);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                    new ConnPerRouteBean(32));
            HttpClientParams.setRedirecting(httpParams, false);
            client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(httppost);
            // Only 200 is handled; any other status leaves pic empty.
            switch (response.getStatusLine().getStatusCode()) {
                case HttpStatus.SC_OK:
                    PictureInfoParser parser = new PictureInfoParser();
                    String result = EntityUtils.toString(response.getEntity());
                    PictureInfoResultBean bean = parser.parsePictureInfo(result);
                    if (bean.getStatus().equals("0")) {
                        if (bean.getPicinfolist().size() > 0) {
                            // An upload is counted only when the response lists at least one
                            // picture, and only the first picture's name is kept.
                            adapter.uploadCount++;
                            pic = ((PictureInfoBean) bean.getPicinfolist().get(0))
                                    .getPicname();
                        }
                    }
            }
            if (!TextUtils.isEmpty(pic))
                ServiceLocator.getMenuService(adapter.context)
                        .updateOrderField(recordId.longValue(), pic);
            return pic;
        } catch (Exception e2) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        } finally {
            // A client is created per upload, so its connection manager is shut down on every exit
            // after creation, including failures.
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    final DishGalleryListAdapter adapter;
    String city;
    long contentLength;
    String dishesId;
    String dishesName;
    Uri imageUri;
    String order;
    int position;
    /**
     * Unboxed after a successful upload, so a null value ends in a NullPointerException that the
     * catch turns into a null result.
     */
    Long recordId;
    String userId;
}
