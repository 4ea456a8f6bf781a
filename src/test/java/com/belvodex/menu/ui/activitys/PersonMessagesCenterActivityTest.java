/*
 * Covers the message centre for a new API session in city 1 on a reset device. StartedServices
 * runs the MessageCenterSyncService the screen starts. The test checks the listed order and the
 * read marking in the store. A second screen then checks that a sync finding nothing new keeps the
 * local rows visible. Last, a row is deleted in edit mode and the store is checked. name() reads a
 * row's title from nested child views of a row the adapter builds.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.TestDevice;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonMessagesCenterActivityTest {

    /** The person centre's message row: the backend's messages for the city are synced, listed and read; one is deleted. */
    @Test
    public void listsSyncedMessagesMarksThemReadAndDeletes() throws Exception {
        // The nanoTime suffix gives each run a user id with no messages stored by an earlier run.
        String user = "9641" + System.nanoTime();
        ApiSession.start(user, "1", "39.9139", "116.4103");
        TestDevice.fresh();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The message store comes from getCartService, typed here as MessageRepository, and the
        // read and delete checks query it directly.
        final MessageRepository store = ServiceLocator.getCartService(app);

        final PersonMessagesCenterActivity centre = Robolectric.buildActivity(PersonMessagesCenterActivity.class,
                new Intent(app, PersonMessagesCenterActivity.class)).setup().get();
        // Exactly one started sync service must run; 0 would mean the screen did not start it.
        assertEquals(1, StartedServices.run(MessageCenterSyncService.class));
        Waits.until("the synced messages listed", () -> centre.messageAdapter.getCount() == 2);
        final ListView list = (ListView) centre.findViewById(R.id.person_messages_list);
        // newest first; the Shanghai message is not for city 1
        assertEquals("拍菜单赢奖励", name(centre, list, 0));
        assertEquals("欢迎使用", name(centre, list, 1));
        // Messages are marked read after listing, so that is waited for separately through the
        // store's unread count.
        Waits.until("the messages read", () -> store.getUnreadCount(user) == 0);

        // opened again: the rows are local, the sync finds nothing new and shows no empty state over them
        final PersonMessagesCenterActivity again = Robolectric.buildActivity(PersonMessagesCenterActivity.class,
                new Intent(app, PersonMessagesCenterActivity.class)).setup().get();
        assertEquals(1, StartedServices.run(MessageCenterSyncService.class));
        // loadCount returns to 0 once the local load and the sync have both ended, after which the
        // loading view must be hidden although the sync added nothing.
        Waits.until("the list loaded and synced", () -> again.loadCount == 0);
        assertEquals(2, again.messageAdapter.getCount());
        assertEquals(View.GONE, again.loadingView.getView().getVisibility());
        // The second screen is finished so only the first is used for the delete check.
        again.finish();

        // The right title button puts rows into edit mode, which makes the delete control at child
        // 1 of each row visible.
        centre.rightImageButton.performClick();
        View delete = ((ViewGroup) centre.messageAdapter.getView(0, null, list)).getChildAt(1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting row 0, the newest message, leaves the older one in both the adapter and the
        // store.
        assertEquals(1, centre.messageAdapter.getCount());
        assertEquals(1, store.getMessages(user).size());
        assertEquals("欢迎使用", store.getMessages(user).get(0).getName());
    }

    /**
     * The title is child 0 of the row's child 0, so a change to the row layout breaks this lookup.
     */
    private static String name(PersonMessagesCenterActivity centre, ListView list, int position) {
        View row = centre.messageAdapter.getView(position, null, list);
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
