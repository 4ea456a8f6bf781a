/*
 * Tests the membership-card and coupon services against TestBackend and checks that each call's
 * effect shows in later calls. Issuing a card changes the entrance status, deleting the card marks
 * it in the incremental card list, and sending a coupon raises its hit count. The steps inside
 * each test depend on the backend state left by the steps before them, so they must keep their
 * order. ApiSession.start gives each test new service instances and the user "api-card".
 */
package com.belvodex.menu.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvodex.menu.api.MembershipRemoteService;
import com.belvodex.menu.beans.BaseRequestResultBean;
import com.belvodex.menu.beans.CouponListBean;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.MembershipCardListBean;
import com.belvodex.menu.beans.MembershipCertificateBean;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.TestBackend;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Membership cards (MembershipRequest) and coupons (CouponRequest) as ServiceLocator hands them out. */
@RunWith(RobolectricTestRunner.class)
public class MembershipCouponApiTest {

    @Before
    public void setUp() throws Exception {
        ApiSession.start("api-card", "1", "39.9140", "116.4105");
    }

    @Test
    public void entranceCertificateCardListAndDelete() throws Exception {
        MembershipRemoteService api = ServiceLocator.getCommentService();
        // Before any card is issued, lqstatus for restaurant 101 is "0"; for restaurant 102 the
        // entrance is hidden (entranceshow "0").
        assertEquals("0", api.getEntranceInfo("101").getLqstatus());
        assertEquals("会员享9折", api.getEntranceInfo("101").getFavourabletitle());
        assertEquals("0", api.getEntranceInfo("102").getEntranceshow());

        // The first request issues a card (status "0"). The card is filled with the restaurant's
        // details, and its username is the phone number passed in.
        MembershipCertificateBean issued = api.getCertificate("13800000000", "101", "39.9140", "116.4105");
        assertEquals("0", issued.getStatus());
        MembershipCard card = issued.getCard();
        assertEquals("蜀香园", card.getRestaurantname());
        assertEquals("东城区", card.getCityarea());
        assertEquals("9折", card.getDiscountinfo());
        assertEquals("13800000000", card.getUsername());
        // Asking again with the same phone and restaurant returns status "1" and the same card id,
        // so no second card is made.
        MembershipCertificateBean again = api.getCertificate("13800000000", "101", "39.9140", "116.4105");
        assertEquals("1", again.getStatus());
        assertEquals(card.getCardid(), again.getCard().getCardid());
        // After the card is issued, lqstatus moves from "0" to "2" and the entrance carries the
        // card id; deleting the card later sets it back to "0".
        assertEquals("2", api.getEntranceInfo("101").getLqstatus());
        assertEquals(card.getCardid(), api.getEntranceInfo("101").getCardid());

        // where the card was shown: sent without reading the answer
        api.reportCard("39.9140", "116.4105", card.getCardid());
        // reportCard's answer is never read, so the test checks what TestBackend recorded for
        // "cardlocation"; the last entry is the most recent post.
        List<JsonObject> shown = TestBackend.ensureStarted().posted("cardlocation");
        assertEquals(card.getCardid(), shown.get(shown.size() - 1).get("cardid").getAsString());

        // Timestamp "0" asks for the full list, which holds just the card issued above.
        MembershipCardListBean list = api.getCardList("0");
        assertEquals(1, list.getCards().size());
        assertEquals(card.getCardid(), list.getCards().get(0).getCardid());

        assertEquals("0", api.deleteCards(Arrays.asList(card.getCardid())).getStatus());
        // Passing the list's own timestamp returns only changes since then; the deleted card still
        // comes back, marked delstatus, rather than vanishing.
        MembershipCardListBean changed = api.getCardList(list.getTimestamp());
        assertEquals(1, changed.getCards().size());
        assertTrue(changed.getCards().get(0).isDelstatus());
        assertEquals("0", api.getEntranceInfo("101").getLqstatus());
    }

    @Test
    public void couponListDetailAndSms() throws Exception {
        // Restaurant 101 has two coupons, and only the first has its send button on.
        CouponListBean list = ServiceLocator.getSettingsService().getCouponList("101");
        assertEquals(2, list.getCouponList().size());
        CouponListBean.Coupon first = list.getCouponList().get(0);
        assertEquals("满100减20代金券", first.getTitle());
        assertTrue(first.isSendbtn());
        assertTrue(!list.getCouponList().get(1).isSendbtn());
        // Hits come as a String and are parsed so the count after sending can be checked.
        int hits = Integer.parseInt(first.getHits());

        // the page CouponDetailActivity opens
        String page = new DefaultHttpClient().execute(new HttpGet(AppConfig.appRootDir + "/coupon/detail?restaurant=101&couponid="
                + first.getCouponid()), new BasicResponseHandler());
        // The page is fetched as raw HTML from appRootDir, since it is not a bean.
        // BasicResponseHandler throws on a non-2xx status, and the page text is the assertion
        // message.
        assertTrue(page, page.contains("单笔消费满100元立减20元") && page.contains("领取后30天内"));

        // A malformed number ("12345") gets status 1. A valid number gets status 0 and a message
        // that names it.
        BaseRequestResultBean wrong = ServiceLocator.getSettingsService().exchangeCoupon("101", first.getCouponid(), "12345");
        assertEquals(1, wrong.getStatus());
        BaseRequestResultBean sent = ServiceLocator.getSettingsService().exchangeCoupon("101", first.getCouponid(), "13800000000");
        assertEquals(0, sent.getStatus());
        assertEquals("优惠券已发送至13800000000", sent.getStatusmsg());
        // Hits rise by exactly one, for example "7" to "8", so the refused send above was not
        // counted.
        assertEquals(String.valueOf(hits + 1), ServiceLocator.getSettingsService().getCouponList("101").getCouponList().get(0).getHits());
    }
}
