/*
 * Checks that the membership card list first shows the card saved on the device. After the
 * membership sync runs again, it must also show a card that exists only at the backend, and
 * tapping a row opens that card's detail. The session key "9301" links the local save, the
 * coupon-service entry the test waits on, and the sync, so all three must use the same value.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.SyncMembershipService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MembeishipCardListActivityTest {

    /** The list shows the stored card, then also the one the backend holds after the sync, and opens a card. */
    @Test
    public void listSyncsWithBackendAndOpensCard() throws Exception {
        ApiSession.start("9301", "1", "39.9139", "116.4103");
        final android.app.Application app = RuntimeEnvironment.getApplication();
        MembershipCard stored = ServiceLocator.getCommentService().getCertificate(null, "101", "39.9139", "116.4103").getCard();
        MembershipCardHelper.saveCard(app, "9301", stored);
        StartedServices.run(SyncMembershipService.class);
        // Polls because the sync runs off the test thread. A non-null string under the session key
        // marks the first sync as done, before the second card is fetched from the backend.
        Waits.until("the first card sync", () -> ServiceLocator.getCouponService(app).getString("9301") != null);
        // Got later on another device: only the backend holds it.
        MembershipCard remote = ServiceLocator.getCommentService().getCertificate("13712345678", "103", "39.9139", "116.4103").getCard();

        // As the person centre's card row opens it.
        final MembeishipCardListActivity activity = Robolectric.buildActivity(MembeishipCardListActivity.class,
                new Intent(app, MembeishipCardListActivity.class)).setup().get();
        // The adapter is not there until the list has loaded, so the null check keeps the poll
        // from failing before the list exists.
        Waits.until("the stored card listed", () -> activity.cardAdapter != null && activity.cardAdapter.getCount() == 1);
        // The helper's count of started runs must be exactly one: opening the list screen is
        // expected to have queued one sync.
        assertEquals(1, StartedServices.run(SyncMembershipService.class));
        Waits.until("the synced card listed", () -> activity.cardAdapter.getCount() == 2);
        // The backend-only card is listed ahead of the stored one, which is why position 0 is the
        // card compared in the opened intent below.
        assertEquals("粤港茶餐厅", row(activity, 0));
        assertEquals("蜀香园", row(activity, 1));

        shadowOf(activity.cardListView).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MembershipCardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.belvodex.menu.action_card_detail", opened.getAction());
        assertTrue(opened.getBooleanExtra("show_delete", false));
        assertEquals(remote.getCardid(), ((MembershipCard) opened.getSerializableExtra("card")).getCardid());
    }

    /**
     * Builds a fresh row view from the adapter instead of reading the ListView's children, so the
     * check works whether or not the row is on screen.
     */
    private static String row(MembeishipCardListActivity activity, int position) {
        return ((TextView) activity.cardAdapter.getView(position, null, activity.cardListView)
                .findViewById(R.id.membership_card_list_name)).getText().toString();
    }
}
