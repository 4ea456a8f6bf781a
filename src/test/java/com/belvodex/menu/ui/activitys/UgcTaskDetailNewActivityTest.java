/*
 * Exercises the newer task detail screen end to end under Robolectric: taking a shot through
 * UgcCamera, confirming the upload size, opening the reward screen and having the upload service
 * push the picture, then discarding a task and syncing the discard to the backend. Two further
 * cases check the picture grid adapter alone and the camera preview size chosen on an upright 16:9
 * surface. Activities that the screen starts are not run automatically, so each test reads the
 * started intent, builds or answers that activity itself and hands results back with
 * receiveResult. Service starts are likewise collected and delivered to the service controller by
 * hand. The shared helper opened builds the screen and waits for its initialized flag.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belvodex.menu.R;
import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.business.ugctask.UgcCamera;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.UgcTaskSyncService;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.CameraShots;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.UgcTaskFixture;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.adapters.UgcPicAdapter;
import com.dortefen.android.lib.camera.CameraHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UgcTaskDetailNewActivityTest {

    /** A taken task: a menu page shot with the camera goes up through the bound upload service; the reward screen opens. */
    @Test
    public void shotUploadedThroughTheBoundServiceAndTheRewardOpens() throws Exception {
        ApiSession.start("ugc-7731", "1", "39.9139", "116.4103");
        // The storage and back camera are prepared before the screen opens, because UgcCamera is
        // built from its intent later in the test.
        CameraShots.sdCard();
        CameraShots.backCamera();
        final UgcTaskDao dao = ServiceLocator.getRecordService(RuntimeEnvironment.getApplication());
        final long taskId = UgcTaskFixture.take("101", "蜀香园");
        // taskId is the local row id and taskid the backend's id; the latter is only used to query
        // the backend fixture.
        final String taskid = dao.getUgcTask(taskId).getTaskid();
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            final UgcTaskDetailNewActivity detail = opened(taskId);
            assertEquals("蜀香园", detail.titleText.getText().toString());

            // Position 0 with null views stands for tapping the first grid cell, which must show
            // the add-picture menu.
            detail.onItemClick(null, null, 0, 0);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.publish_add_pictrue_select_menu).getVisibility());
            detail.findViewById(R.id.publish_take_pictrue).performClick();
            Intent cameraIntent = shadowOf(detail).getNextStartedActivity();
            assertEquals(UgcCamera.class.getName(), cameraIntent.getComponent().getClassName());

            // Robolectric only records the camera start, so UgcCamera is built here from the very
            // intent the detail screen sent.
            final UgcCamera camera = Robolectric.buildActivity(UgcCamera.class, cameraIntent).setup().get();
            // Reporting an 800x480 surface is what lets UgcCamera open the camera and start its
            // preview.
            CameraShots.surfaceReady((SurfaceView) camera.findViewById(R.id.preview_view), 800, 480);
            // The shutter is simulated by taking CameraHelper's stored picture callback through
            // reflection and calling it with a 640x480 white JPEG.
            Camera.PictureCallback shot = ReflectionHelpers.getField(CameraHelper.getInstance(), "pictureCallback");
            shot.onPictureTaken(CameraShots.jpeg(640, 480, Color.WHITE), null);
            // The prompt switching to prompt_2 is the sign that the shot has been saved.
            Waits.until("the shot saved", () -> camera.getString(R.string.prompt_2).equals(
                    TaskRankingsTest.text(camera.findViewById(R.id.camera_prompt))));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the preview comes back
            // Finish is pressed only after the preview has come back; the camera must then report
            // RESULT_OK.
            camera.findViewById(R.id.finish_camera).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            // The camera's result intent is passed back to the detail screen as the answer to the
            // original camera request.
            shadowOf(detail).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
            assertEquals(1, detail.task.getPictures().size());
            // The step tip is the finished subtitle formatted with a count of 1.
            assertEquals(detail.getString(R.string.ugc_task_step_3_vice_title_finished, 1),
                    TaskRankingsTest.text(detail.findViewById(R.id.ugc_task_step_tip)));

            // off Wi-Fi the size is confirmed first
            detail.findViewById(R.id.ugc_task_step3_upload).performClick();
            // The confirmation dialog's first text line must start with the total size; 0.1MB is
            // the expected figure for the single 640x480 shot.
            ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quit_dialog_content_layout);
            assertTrue(TaskRankingsTest.text(content.getChildAt(0)).startsWith("本次共需上传0.1MB，"));
            // Confirming with the left button opens the reward screen at once with the local row
            // id, before any picture has been uploaded.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
            Intent reward = shadowOf(detail).getNextStartedActivity();
            assertEquals(UgcTaskRewardActivity.class.getName(), reward.getComponent().getClassName());
            assertEquals(taskId, reward.getLongExtra("ugc_task", -1));
            // uploadTask returning to null marks the pictures as stored for upload.
            Waits.until("the pictures stored", () -> detail.uploadTask == null);
            // Several starts of the upload service can be recorded; the loop skips any returned
            // intent without "request_data" until it reaches the one that names the task.
            Intent start = OrderFixture.startedService(UgcUploadPictureService.class); // the start that names the task
            while (!start.hasExtra("request_data")) {
                start = OrderFixture.startedService(UgcUploadPictureService.class);
            }
            // The chosen start is delivered to the service controller by hand, with flags 0 and
            // start id 1, since Robolectric does not run it by itself.
            service.withIntent(start).startCommand(0, 1);
            // Both the picture's uploaded mark and the button text returning to the commit label
            // are required before the counts are checked.
            Waits.until("the shot uploaded", () -> detail.task.getPictures().get(0).isUploaded()
                    && detail.getString(R.string.ugc_task_step_3_button_commit).equals(
                            TaskRankingsTest.text(detail.findViewById(R.id.ugc_task_step3_upload))));
            assertEquals(1, dao.countUgcPictures(taskId));
            // The backend fixture must report one picture for the task's backend id.
            assertEquals(1, UgcTaskFixture.remote(taskid).getPicnum());
        } finally {
            service.destroy();
        }
    }

    /** Discarding asks first, then the task leaves the phone's list and, with the sync, the backend. */
    @Test
    public void discardRemovesTheTaskHereAndAtTheBackend() throws Exception {
        ApiSession.start("ugc-7732", "1", "39.9139", "116.4103");
        final UgcTaskDao dao = ServiceLocator.getRecordService(RuntimeEnvironment.getApplication());
        final long taskId = UgcTaskFixture.take("103", "粤港茶餐厅");
        final String taskid = dao.getUgcTask(taskId).getTaskid();
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            final UgcTaskDetailNewActivity detail = opened(taskId);
            // The cancel button only asks; the left button of the dialog it raises confirms the
            // discard.
            detail.findViewById(R.id.ugc_task_step3_cancel).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
            Waits.until("discarded", () -> detail.isFinishing());
            // After the discard the local row is kept with state -1 until the sync runs.
            assertEquals(-1, dao.getUgcTask(taskId).getState());

            // Exactly one pending start of the sync service is run, and only then is the row
            // expected to disappear locally and be flagged deleted at the backend.
            assertEquals(1, StartedServices.run(UgcTaskSyncService.class));
            Waits.until("gone here", () -> dao.getUgcTask(taskId) == null);
            assertEquals(1, UgcTaskFixture.remote(taskid).getDelstatus());
        } finally {
            service.destroy();
        }
    }

    /** A paused upload marks every picture once; drawing the grid asks for no further redraw. */
    @Test
    public void pausedUploadMarksThePicturesWithoutRedrawingAgain() {
        // A single picture already marked uploaded, with the adapter in refreshing mode, stands
        // for a paused upload.
        UgcTask.PicItem picture = new UgcTask.PicItem();
        picture.setUploaded(true);
        UgcPicAdapter adapter = new UgcPicAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(picture));
        adapter.setRefreshing(true);
        // Each onChanged raises this counter, so zero proves getView did not call
        // notifyDataSetChanged while drawing.
        final int[] redraws = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // Position 1 is asked for although the list holds one picture; that row must show the
        // upload marker.
        View row = adapter.getView(1, null, new GridView(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ugc_task_step3_item_upload).getVisibility());
        assertEquals(0, redraws[0]);
    }

    /** On a 16:9 phone held upright the camera still opens, at the sensor's matching 4:3 size. */
    @Test
    public void uprightPhoneOpensTheCameraAtAMatchingSize() throws Exception {
        ApiSession.start("ugc-7734", "1", "39.9139", "116.4103");
        CameraShots.sdCard();
        CameraShots.backCamera();
        final long taskId = UgcTaskFixture.take("101", "蜀香园");
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            final UgcTaskDetailNewActivity detail = opened(taskId);
            detail.onItemClick(null, null, 0, 0);
            detail.findViewById(R.id.publish_take_pictrue).performClick();
            Intent cameraIntent = shadowOf(detail).getNextStartedActivity();
            final UgcCamera camera = Robolectric.buildActivity(UgcCamera.class, cameraIntent).setup().get();
            // A 720x1280 surface is an upright 16:9 screen; the camera must still open and choose
            // the 640x480 preview size.
            CameraShots.surfaceReady((SurfaceView) camera.findViewById(R.id.preview_view), 720, 1280);
            // The opened camera is read from CameraHelper's private field through reflection to
            // inspect its parameters.
            Camera opened = ReflectionHelpers.getField(CameraHelper.getInstance(), "camera");
            assertEquals(640, opened.getParameters().getPreviewSize().width);
            assertEquals(480, opened.getParameters().getPreviewSize().height);
        } finally {
            service.destroy();
        }
    }

    /** The task's screen as the task list's row (and the guide's get-task button) opens it, once shown. */
    private static UgcTaskDetailNewActivity opened(long taskId) {
        // The screen is built with the local row id in "ugc_task", and the test blocks until
        // initialized is true so callers can click at once.
        final UgcTaskDetailNewActivity detail = Robolectric.buildActivity(UgcTaskDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UgcTaskDetailNewActivity.class).putExtra("ugc_task", taskId))
                .setup().get();
        Waits.until("the task shown", () -> detail.initialized);
        return detail;
    }
}
