/*
 * Drives the older task detail screen through its three steps under Robolectric and checks what
 * each step writes to the local task store obtained from ServiceLocator. A session, a host
 * location and a taken task are prepared first, then the activity is built with the task's local
 * row id in the "ugc_task" extra and awaited until its loaded flag is set. Each step selects its
 * page in stepFlow, clicks that page's control and polls the store with Waits.until, because the
 * writes are only seen later. The upload service controller is destroyed in finally, so a failing
 * assertion does not leave it alive for later tests.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvodex.menu.R;
import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.HostLocation;
import com.belvodex.menu.testing.UgcTaskFixture;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UgcTaskDetailActivityTest {

    /** The three steps: the location is fixed, an option chosen and an album picture added; leaving stores the pictures. */
    @Test
    public void stepsStoreTheLocationTheOptionAndThePicture() throws Exception {
        ApiSession.start("ugc-7733", "1", "39.9139", "116.4103");
        // The host fix differs slightly from the session coordinates, and the step-one assertion
        // expects the host values, so the screen's location step must store this fix rather than
        // the session's.
        HostLocation.set(39.9140, 116.4105, "北京", "东城区王府井大街88号");
        final UgcTaskDao dao = ServiceLocator.getRecordService(RuntimeEnvironment.getApplication());
        // take returns the local row id, which is what the activity and every dao lookup below
        // use.
        final long taskId = UgcTaskFixture.take("101", "蜀香园");
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            final UgcTaskDetailActivity detail = Robolectric.buildActivity(UgcTaskDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UgcTaskDetailActivity.class).putExtra("ugc_task", taskId))
                    .setup().get();
            // setup returns before the task has been read, so the title and step views are only
            // checked once loaded turns true.
            Waits.until("the steps shown", () -> detail.loaded);
            // titleText is reached through BaseActivity, and the expected title is the restaurant
            // name given to take.
            assertEquals("蜀香园", ((com.belvodex.menu.BaseActivity) detail).titleText.getText().toString());

            // step one: locate
            detail.stepFlow.setSelection(0);
            detail.findViewById(R.id.ugc_task_step1_location).performClick();
            Waits.until("the location stored", () -> dao.getUgcTask(taskId).getLatitude() != null);
            UgcTask stored = dao.getUgcTask(taskId);
            // Latitude and longitude are joined with a space; "39.914" is the host latitude
            // 39.9140 with its trailing zero dropped.
            assertEquals("39.914 116.4105", stored.getLatitude() + " " + stored.getLongitude());

            // step two: the second option
            detail.stepFlow.setSelection(1);
            detail.findViewById(R.id.ugc_task_step2_b).performClick();
            // Clicking the second option button (b) must store option 2.
            Waits.until("the option stored", () -> dao.getUgcTask(taskId).getOption() == 2);

            // step three: a picture from the album
            detail.stepFlow.setSelection(2);
            File picture = UgcTaskFixture.jpeg("album-1.jpg");
            detail.findViewById(R.id.publish_select_pictrue).performClick();
            Intent album = shadowOf(detail).getNextStartedActivity();
            assertEquals(ImageAlbumActivity.class.getName(), album.getComponent().getClassName());
            // The album's answer is fed back by hand as a one-path list under "result_data", as if
            // ImageAlbumActivity had returned it.
            shadowOf(detail).receiveResult(album, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("result_data", new ArrayList<String>(Arrays.asList(picture.getPath()))));
            // The picture is held only on the in-memory task at this point; the dao is not checked
            // until the screen is left.
            assertEquals(1, detail.task.getPictures().size());
            detail.onBackPressed();
            // Leaving with back is what must persist the picture, so exactly one stored picture
            // row is expected.
            Waits.until("the picture stored", () -> dao.getUgcPictures(taskId).size() == 1);
        } finally {
            service.destroy();
        }
    }
}
