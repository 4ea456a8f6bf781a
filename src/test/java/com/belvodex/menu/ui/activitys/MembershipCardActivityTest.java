/*
 * Drives the membership card detail screen through two entry paths. On the fresh-card path it
 * shows the restaurant, the date and two timed success alerts. On the stored-card path, opened as
 * the list does, the delete button closes the screen and marks the card deleted locally, and the
 * sync service then removes it from the store and the backend. The second test checks that the
 * alert banner is still visible after the first alert's slide-out has finished.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.DateUtils;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.service.SyncMembershipService;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.Waits;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MembershipCardActivityTest {

    /** A new card shows with its success alerts; opened again as a stored card it is deleted here and at the backend. */
    @Test
    public void newCardShownThenDeleted() throws Exception {
        ApiSession.start("9201", "1", "39.9139", "116.4103");
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // What MembershipCertificateTask does on the restaurant detail before handleCardResult opens the card.
        MembershipCard card = ServiceLocator.getCommentService().getCertificate(null, "101", "39.9139", "116.4103").getCard();
        // The card is saved and synced before the screen opens, so it is already in the store that
        // the second half reads it back from by number.
        MembershipCardHelper.saveCard(app, "9201", card);
        assertEquals(1, StartedServices.run(SyncMembershipService.class));
        Waits.until("the first card sync", () -> ServiceLocator.getCouponService(app).getString("9201") != null);

        Intent intent = new Intent(app, MembershipCardActivity.class);
        intent.putExtra("card", card);
        MembershipCardActivity shown = Robolectric.buildActivity(MembershipCardActivity.class, intent).setup().get();
        assertEquals("蜀香园", text(shown, R.id.membership_card_restaurant_name));
        // The card date is a numeric string. It is parsed to a long and formatted with "yyyyMMdd",
        // and the screen must show exactly that text.
        assertEquals(DateUtils.formatDate(Long.parseLong(card.getDate()), "yyyyMMdd"), text(shown, R.id.membership_card_date));
        assertEquals(shown.getString(R.string.get_card_succeed_alert1), text(shown, R.id.top_alert_text));
        // Advancing the main looper by three seconds runs the delayed swap from the first alert
        // text to the second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown.getString(R.string.get_card_succeed_alert2), text(shown, R.id.top_alert_text));

        // As the card list opens a stored card.
        intent = new Intent(app, MembershipCardActivity.class);
        // The action and the show_delete extra together mark the stored-card entry, the same two
        // values the list screen puts into its intent.
        intent.setAction("com.belvodex.menu.action_card_detail");
        intent.putExtra("show_delete", true);
        // Passes the card as read back from the store by its number, not the original object, to
        // match what the list hands over.
        intent.putExtra("card", ServiceLocator.getStatsService(app).getCardByNumber(card.getCardid()));
        final MembershipCardActivity detail = Robolectric.buildActivity(MembershipCardActivity.class, intent).setup().get();
        detail.findViewById(R.id.title_right_btn).performClick();
        detail.onRightClick();
        // The screen is finishing straight after the delete. The store and backend updates checked
        // below happen later, so they are polled for.
        assertTrue(detail.isFinishing());
        Waits.until("the local delete", () -> ServiceLocator.getStatsService(app).getDeletedCardNumbers("9201").contains(card.getCardid()));
        // The delete queues the sync start asynchronously, so the helper is run again until it
        // reports exactly one start.
        Waits.until("the sync service to start", () -> StartedServices.run(SyncMembershipService.class) == 1);
        Waits.until("the card to leave the store", () -> ServiceLocator.getStatsService(app).getCardByNumber(card.getCardid()) == null);
        // Once the synced delete reaches the backend, its entrance data for restaurant "101"
        // carries no card id.
        assertNull(ServiceLocator.getCommentService().getEntranceInfo("101").getCardid());
    }

    /** The second success alert stays up: the first alert's slide-out, still running, does not take it along. */
    @Test
    public void secondCardAlertStaysShown() throws Exception {
        ApiSession.start("9202", "1", "39.9139", "116.4103");
        final android.app.Application app = RuntimeEnvironment.getApplication();
        MembershipCard card = ServiceLocator.getCommentService().getCertificate(null, "101", "39.9139", "116.4103").getCard();
        Intent intent = new Intent(app, MembershipCardActivity.class).putExtra("card", card);
        MembershipCardActivity shown = Robolectric.buildActivity(MembershipCardActivity.class, intent).setup().get();
        // The first three seconds swap in the second alert and start the first alert's slide-out.
        // The extra second lets that animation run to its end before the banner is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown.getString(R.string.get_card_succeed_alert2), text(shown, R.id.top_alert_text));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.public_top_alert).getVisibility());
    }

    /**
     * Reads the current text of a view by id; a view that is not a TextView fails with
     * ClassCastException.
     */
    private static String text(MembershipCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
