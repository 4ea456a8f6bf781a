package com.belvodex.menu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.belvodex.menu.beans.GetUgcTaskResult;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.UgcUploadPictureService;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Photo tasks as the app leaves them: a task taken at the backend and stored locally as the guide's
 * get-task button stores it, a small JPEG as the camera saves it, and the real upload service
 * created and handed to the screens that bind it.
 */
public final class UgcTaskFixture {

    private UgcTaskFixture() {
    }

    /** Takes the restaurant's task for the signed-in user; returns the local row id. */
    public static long take(String restaurantId, String restaurantName) throws Exception {
        GetUgcTaskResult got = ServiceLocator.getUserService().fetchUgcTask(restaurantId);
        UgcTask task = new UgcTask();
        task.setTaskid(got.getTaskid());
        task.setAddtime(got.getAddtime());
        task.setExpiredtime(got.getExpiredtime());
        task.setRestaurantid(restaurantId);
        task.setRestaurantname(restaurantName);
        task.setState(3);
        task.setType(1);
        task.setUserid(com.belvodex.menu.Application.getCurrentUser().getUserid());
        return ServiceLocator.getRecordService(RuntimeEnvironment.getApplication()).insertUgcTask(task);
    }

    /** A small JPEG (start and end markers round a few bytes) in the app's external cache, as the camera names its shots. */
    public static File jpeg(String name) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 16, 'J', 'F', 'I', 'F',
                0, 1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0xff, (byte) 0xd9});
        return file;
    }

    /** Creates the real UgcUploadPictureService and lets bindService calls connect to it. Destroy it at the end. */
    public static ServiceController<UgcUploadPictureService> uploadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, UgcUploadPictureService.class);
        ServiceController<UgcUploadPictureService> controller = Robolectric.buildService(UgcUploadPictureService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UgcUploadPictureService.class),
                controller.get().onBind(bind));
        return controller;
    }

    /** Starts the upload of the task's pictures, as the detail screen's submit starts the service. */
    public static void upload(ServiceController<UgcUploadPictureService> controller, long taskId) {
        controller.withIntent(new Intent(RuntimeEnvironment.getApplication(), UgcUploadPictureService.class)
                .putExtra("request_data", taskId)).startCommand(0, 1);
    }

    /** The task as the backend lists it for the signed-in user. */
    public static UgcTask remote(String taskid) {
        for (UgcTask t : ServiceLocator.getUserService().fetchUgcTasks("0", "").getTasklist()) {
            if (taskid.equals(t.getTaskid())) {
                return t;
            }
        }
        return null;
    }
}
