/*
 * Checks that SyncMembershipService syncs card deletions both ways. The test fetches two cards
 * from the backend, for restaurants 101 and 103, and saves only the first one locally. The first
 * sync must leave both cards in the local store. After that, one card is deleted locally and the
 * other at the backend, and the second sync must remove both.
 */
package com.belvodex.menu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.business.membership2.MembershipCardHelper;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.Waits;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncMembershipServiceTest {

    /** Both ways: a card deleted here is deleted at the backend, one deleted elsewhere leaves the store. */
    @Test
    public void deletionsSyncBothWays() throws Exception {
        ApiSession.start("9501", "1", "39.9139", "116.4103");
        final Context app = RuntimeEnvironment.getApplication();
        final MembershipCard here = ServiceLocator.getCommentService().getCertificate(null, "101", "39.9139", "116.4103").getCard();
        final MembershipCard elsewhere = ServiceLocator.getCommentService().getCertificate(null, "103", "39.9139", "116.4103").getCard();
        MembershipCardHelper.saveCard(app, "9501", here);
        // Only the card for 101 was saved locally, so a store size of 2 shows that the sync pulled
        // in the card for 103.
        StartedServices.run(SyncMembershipService.class);
        Waits.until("the first sync", () -> ServiceLocator.getStatsService(app).getCards("9501").size() == 2
                && ServiceLocator.getCouponService(app).getString("9501") != null);

        // This is the deletion on this phone, which the sync has to push to the backend.
        ServiceLocator.getStatsService(app).deleteCard(here.getCardid());
        // This is the deletion made elsewhere, which the sync has to apply to the local store.
        ServiceLocator.getCommentService().deleteCards(Collections.singletonList(elsewhere.getCardid()));
        app.startService(new android.content.Intent(app, SyncMembershipService.class));
        // Only this one start is queued, because the first run already drained the earlier starts.
        assertEquals(1, StartedServices.run(SyncMembershipService.class));
        Waits.until("both cards gone", () -> ServiceLocator.getStatsService(app).getCardByNumber(here.getCardid()) == null
                && ServiceLocator.getStatsService(app).getCardByNumber(elsewhere.getCardid()) == null);
        // The backend no longer returns a card for restaurant 101, so the local deletion reached
        // it.
        assertNull(ServiceLocator.getCommentService().getEntranceInfo("101").getCardid());
    }
}
