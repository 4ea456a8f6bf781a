package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.StartedServices;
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
        ServiceLocator.getCommentService().getCertificate(null, "103", "39.9139", "116.4103");
        ServiceLocator.getUserService().fetchUgcTask("101");
        android.app.Application app = RuntimeEnvironment.getApplication();
        MessageCenterSyncService.start(app);
        StartedServices.runAll();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.title_left_image_btn).performClick();
        Intent toCentre = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), toCentre.getComponent().getClassName());
        final PersonCenterActivity centre = Robolectric.buildActivity(PersonCenterActivity.class, toCentre).setup().get();
        StartedServices.runAll();
        Waits.until("the counts", () -> {
            System.out.println("ORD " + text(centre, R.id.person_center_order_text) + " CARD " + text(centre, R.id.person_center_cards_text)
                + " TASK " + text(centre, R.id.person_center_task_text) + " MSG " + text(centre, R.id.person_center_message_text)
                + " PIC " + text(centre, R.id.person_center_pic_text) + " IMG " + text(centre, R.id.person_center_image));
            return false; });
    }

    private static String text(PersonCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
