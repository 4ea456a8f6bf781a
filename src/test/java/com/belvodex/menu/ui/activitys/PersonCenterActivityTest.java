/*
 * Runs the signed-in path from the home screen to the person centre and through each of its rows.
 * Before any screen opens, the fixture user gets one ordered dish and a remote order, the comment
 * service fetches a certificate and the user service fetches a task. The device is then reset and
 * the message sync is started and run, so the centre has an order, a card, a task and messages to
 * show. Each row click is checked through the intent it queues, read by opened; text reads any
 * TextView by id.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.TestDevice;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    /** Home's person button signed in: the centre shows the user's order, card, task and messages, and its rows open their screens. */
    @Test
    public void showsUsersRecordsAndOpensTheirScreens() throws Exception {
        OrderFixture.start("9611");
        OrderFixture.order("水煮鱼", 1);
        OrderFixture.remoteOrder();
        // The certificate and task fetched here back the "(1)" counts the wait below expects on
        // the card and task rows.
        ServiceLocator.getCommentService().getCertificate(null, "103", "39.9139", "116.4103");
        ServiceLocator.getUserService().fetchUgcTask("101");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device is reset before the message sync starts, and runAll then executes the started
        // service so its messages are stored before the centre opens.
        TestDevice.fresh();
        MessageCenterSyncService.start(app);
        StartedServices.runAll();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With a stored user the home's left title button opens the person centre; signed out, the
        // same button opens the login screen.
        home.findViewById(R.id.title_left_image_btn).performClick();
        Intent toCentre = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), toCentre.getComponent().getClassName());
        final PersonCenterActivity centre = Robolectric.buildActivity(PersonCenterActivity.class, toCentre).setup().get();
        // Services the centre starts during its own setup are run here, and the row counts appear
        // only once that work ends, hence the waits that follow.
        StartedServices.runAll();
        Waits.until("the synced order, card and task", () -> text(centre, R.id.person_center_order_text).endsWith("(1)")
                && text(centre, R.id.person_center_cards_text).endsWith("(1)") && text(centre, R.id.person_center_task_text).endsWith("(1)"));
        // The profile summary loads separately from the counts and so has its own wait.
        Waits.until("the food profile", () -> text(centre, R.id.person_center_image).endsWith("共记录点菜1次，最常去蜀香园"));
        assertEquals("蜀香园", text(centre, R.id.person_center_order_name));
        assertEquals("2人 1热菜 共￥78.0", text(centre, R.id.person_center_order_description));
        assertEquals("粤港茶餐厅", text(centre, R.id.person_center_card_name));
        assertEquals("我的消息(2)", text(centre, R.id.person_center_message_text));
        assertEquals("拍菜单赢奖励", text(centre, R.id.person_center_message_name));

        assertEquals(OrderHistoryActivity.class.getName(), opened(centre, R.id.person_center_order_title).getComponent().getClassName());
        assertEquals(MembeishipCardListActivity.class.getName(), opened(centre, R.id.person_center_cards_layout).getComponent().getClassName());
        assertEquals(PersonTasksActivity.class.getName(), opened(centre, R.id.person_center_task_layout).getComponent().getClassName());
        assertEquals(PersonMessagesCenterActivity.class.getName(), opened(centre, R.id.person_center_message_title).getComponent().getClassName());
        assertEquals(DishGalleryActivity.class.getName(), opened(centre, R.id.person_center_pic_title).getComponent().getClassName());
        Intent toImage = opened(centre, R.id.person_center_image_layout);
        assertEquals(PersonImageActivity.class.getName(), toImage.getComponent().getClassName());
        // The profile bean travels to the image screen as a Serializable extra, so its summary is
        // compared with the one held on the centre's personImage field.
        assertEquals(centre.personImage.getSummarize(),
                ((PersonImageBean) toImage.getSerializableExtra("person_center_to_image")).getSummarize());
    }

    /**
     * Clicks one view and pops the intent it started; a click that starts nothing yields null and
     * fails at getComponent in the caller.
     */
    private static Intent opened(PersonCenterActivity centre, int id) {
        centre.findViewById(id).performClick();
        return shadowOf(centre).getNextStartedActivity();
    }

    private static String text(PersonCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
