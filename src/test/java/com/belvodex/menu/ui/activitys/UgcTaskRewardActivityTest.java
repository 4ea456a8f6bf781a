/*
 * Covers the reward screen that follows a task's submission: empty payment details are refused, a
 * phone reward is submitted and stored locally and at the backend, and once the task's photo has
 * been uploaded a result screen shows the phone it goes to. A result screen for an Alipay reward
 * is also built directly to check its wording, and a second test checks that a number beginning
 * with 17 is accepted. The task is taken and given a stored picture before the screen opens, and
 * the upload service controller is created first and destroyed in finally. Backend state is read
 * through UgcTaskFixture.remote with the task's backend id.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.UgcTaskFixture;
import com.belvodex.menu.testing.Waits;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UgcTaskRewardActivityTest {

    /** Empty details are refused; the phone reward is submitted, and once the photo is up the result shows the phone. */
    @Test
    public void phoneRewardSubmittedThenTheResultShowsWhereItGoes() throws Exception {
        ApiSession.start("ugc-7751", "1", "39.9139", "116.4103");
        // External storage is reported as mounted before the task's picture file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final UgcTaskDao dao = ServiceLocator.getRecordService(RuntimeEnvironment.getApplication());
        final long taskId = UgcTaskFixture.take("101", "蜀香园");
        // One stored picture gives the submitted task something to upload, which later leads to
        // the result screen.
        dao.updateUgcTaskPictures(taskId, Arrays.asList(UgcTaskFixture.jpeg("reward-1.jpg").getPath()));
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            // As UgcTaskRewardActivity.start opens it from the task's submit.
            final UgcTaskRewardActivity reward = Robolectric.buildActivity(UgcTaskRewardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UgcTaskRewardActivity.class).putExtra("ugc_task", taskId))
                    .setup().get();
            // The invitation row turning visible shows the screen has loaded and that no
            // invitation code has been used yet.
            Waits.until("the invitation row (no code used yet)", () -> reward.inviteLayout.getVisibility() == View.VISIBLE);
            assertEquals("拍菜单任务", reward.titleText.getText().toString());

            reward.findViewById(R.id.ugc_task_payment_commit_button_left).performClick();
            // Submitting with empty details only shows the empty-account toast and leaves the
            // task's reward at 0.
            assertEquals(reward.getString(R.string.ugc_task_payment_alipay_null), ShadowToast.getTextOfLatestToast());
            assertEquals(0, dao.getUgcTask(taskId).getReward());

            // The right switch selects the phone reward, whose number is then typed in.
            reward.findViewById(R.id.ugc_task_payment_switch_right).performClick();
            reward.phoneInput.setText("13800001111");
            reward.findViewById(R.id.ugc_task_payment_commit_button_left).performClick();
            final String taskid = dao.getUgcTask(taskId).getTaskid();
            // uploadCancelled being true is the sign that submission has finished; the reward,
            // phone and backend state are only checked after it.
            Waits.until("the task submitted", () -> reward.uploadCancelled);
            assertEquals(2, dao.getUgcTask(taskId).getReward());
            assertEquals("13800001111", dao.getUgcTask(taskId).getPhone());
            assertEquals(4, UgcTaskFixture.remote(taskid).getState());

            // The fixture runs the upload; the result screen is opened only after it, so the test
            // polls for a recorded start.
            UgcTaskFixture.upload(service, taskId);
            // peekNextStartedActivity leaves the intent in place so the next line can take it.
            Waits.until("the result opened", () -> shadowOf(reward).peekNextStartedActivity() != null);
            Intent resultIntent = shadowOf(reward).getNextStartedActivity();
            assertTrue(dao.getUgcTask(taskId).isUploaded());
            UgcTaskResultActivity result = Robolectric.buildActivity(UgcTaskResultActivity.class, resultIntent).setup().get();
            assertEquals("充值手机号：13800001111", TaskRankingsTest.text(result.findViewById(R.id.fq_ugc_task_add_to_account)));
            // Leaving the result screen with back must give RESULT_OK to its caller.
            result.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

            // from 2 (Alipay), as SubmitRewardTask opens it for an Alipay reward
            UgcTaskResultActivity alipay = Robolectric.buildActivity(UgcTaskResultActivity.class,
                    new Intent(reward, UgcTaskResultActivity.class).putExtra("from", 2).putExtra("alipay", "diner@example.com"))
                    .setup().get();
            assertEquals("支付宝账号：diner@example.com", TaskRankingsTest.text(alipay.findViewById(R.id.fq_ugc_task_add_to_account)));
        } finally {
            service.destroy();
        }
    }

    /** A 17x mobile number is a valid reward phone: the payment choice closes and the details are saved. */
    @Test
    public void phoneRewardTakesA17Number() throws Exception {
        ApiSession.start("ugc-7753", "1", "39.9139", "116.4103");
        final long taskId = UgcTaskFixture.take("101", "蜀香园");
        ServiceController<UgcUploadPictureService> service = UgcTaskFixture.uploadService();
        try {
            final UgcTaskRewardActivity reward = Robolectric.buildActivity(UgcTaskRewardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UgcTaskRewardActivity.class).putExtra("ugc_task", taskId))
                    .setup().get();
            reward.findViewById(R.id.ugc_task_payment_switch_right).performClick();
            reward.phoneInput.setText("17712345678");
            reward.findViewById(R.id.ugc_task_payment_commit_button_left).performClick();
            // An accepted number hides the payment chooser at once; a rejected one would leave it
            // shown.
            assertEquals(View.GONE, reward.findViewById(R.id.ugc_task_payment_chooser_button).getVisibility());
            // paymentSubmitTask returning to null means the details have been saved.
            Waits.until("the details saved", () -> reward.paymentSubmitTask == null);
        } finally {
            service.destroy();
        }
    }
}
