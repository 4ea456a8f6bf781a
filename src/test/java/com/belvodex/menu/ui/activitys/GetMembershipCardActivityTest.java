/*
 * Tests the membership card request screen with the extras RestaurantNewDetailActivity sends: a
 * restaurant and a phone from an ApiSession started for a distinct user id. Each test fills in or
 * edits the phone, presses submit and waits for the screen to finish itself. It then reads the
 * MembershipCard from the result intent. The first test also checks the validation tips and that a
 * second submit during a request keeps the same task. It also checks that the phone is stored on
 * the current user and the card in the stats service.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.MembershipCard;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.ApiSession;
import com.belvodex.menu.testing.Waits;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GetMembershipCardActivityTest {

    /** The user has no phone yet: the number is typed, checked, and the card requested once and stored. */
    @Test
    public void typedPhoneGetsCardStoredOnce() throws Exception {
        ApiSession.start("9101", "1", "39.9139", "116.4103");
        // Restaurant 103 carries card entrance info; its favourable title feeds the discount title
        // checked below.
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("103", "1");
        // As RestaurantNewDetailActivity.openGetCardPage sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMembershipCardActivity.class);
        intent.putExtra("restaurant", restaurant);
        // This user has no phone yet, so the first submit below expects the empty-phone tip.
        intent.putExtra("phone", Application.getCurrentUser().getPhone());
        intent.putExtra("discount_title", restaurant.getCardEntranceInfo().getFavourabletitle());
        intent.putExtra("discount_content", restaurant.getCardEntranceInfo().getFavourablecontent());
        final GetMembershipCardActivity activity = Robolectric.buildActivity(GetMembershipCardActivity.class, intent).setup().get();
        assertEquals("会员送甜品", ((TextView) activity.findViewById(R.id.get_card_discount_title)).getText().toString());
        // Validation errors appear in the top alert text one message at a time, so each check
        // reads the latest one.
        TextView tip = (TextView) activity.findViewById(R.id.top_alert_text);

        // Empty input is rejected before any request starts, and queryTask stays unset until a
        // valid number is given.
        activity.submitButton.performClick();
        assertEquals(activity.getString(R.string.get_card_phone_number_null), tip.getText().toString());
        // This number must fail the format check and give the invalid tip rather than the empty
        // one.
        activity.phoneInput.setText("1238123456");
        activity.submitButton.performClick();
        assertEquals(activity.getString(R.string.get_card_phone_number_invalid), tip.getText().toString());

        activity.phoneInput.setText("13812345678");
        activity.submitButton.performClick();
        // A valid number starts queryTask.
        MembershipCardRequestTask first = activity.queryTask;
        assertNotNull(first);
        // A second press while the request runs must keep the same task, so only one card request
        // is sent.
        activity.submitButton.performClick();
        assertSame(first, activity.queryTask);

        // The screen finishes itself when the card arrives, and finishing is the signal to read
        // the result.
        Waits.until("the card request to finish", () -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MembershipCard card = (MembershipCard) shadowOf(activity).getResultIntent().getSerializableExtra("card");
        assertEquals("粤港茶餐厅", card.getRestaurantname());
        assertEquals("13812345678", card.getUsername());
        assertEquals("13812345678", Application.getCurrentUser().getPhone());
        // The card is also stored locally, looked up by its card id, with the typed phone as its
        // user name.
        assertEquals("13812345678", ServiceLocator.getStatsService(activity).getCardByNumber(card.getCardid()).getUsername());
    }

    /** A known phone is shown; modify opens the input, confirm shows the edited number, which is the one sent. */
    @Test
    public void givenPhoneIsModifiedThenSent() throws Exception {
        ApiSession.start("9102", "1", "39.9139", "116.4103");
        // With a phone given, the number is shown, and the confirm button toggles between opening
        // the input and accepting it.
        Application.getCurrentUser().setPhone("13900000000");
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("101", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMembershipCardActivity.class);
        intent.putExtra("restaurant", restaurant);
        intent.putExtra("phone", Application.getCurrentUser().getPhone());
        final GetMembershipCardActivity activity = Robolectric.buildActivity(GetMembershipCardActivity.class, intent).setup().get();
        TextView shown = (TextView) activity.findViewById(R.id.get_card_with_number_phone_num);
        Button confirm = (Button) activity.findViewById(R.id.get_card_with_number_phone_confirm);
        assertEquals("13900000000", shown.getText().toString());

        confirm.performClick();
        // Runs two seconds of main looper time so posted work and view changes happen before
        // visibility is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.phoneInput.getVisibility());
        assertEquals(activity.getString(R.string.get_card_confirm), confirm.getText().toString());
        activity.phoneInput.setText("15011112222");
        // The second press accepts the input: the shown number updates and the button label
        // returns to modify.
        confirm.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("15011112222", shown.getText().toString());
        assertEquals(activity.getString(R.string.get_card_modify), confirm.getText().toString());

        activity.submitButton.performClick();
        Waits.until("the card request to finish", () -> activity.isFinishing());
        MembershipCard card = (MembershipCard) shadowOf(activity).getResultIntent().getSerializableExtra("card");
        // The edited number, not the original 13900000000, is the one sent.
        assertEquals("15011112222", card.getUsername());
    }

    /** A number typed with spaces round it is sent and stored without them. */
    @Test
    public void phoneWithSpacesIsSentTrimmed() throws Exception {
        ApiSession.start("9103", "1", "39.9139", "116.4103");
        RestaurantBean restaurant = ServiceLocator.getCacheService().getRestaurant("103", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetMembershipCardActivity.class);
        intent.putExtra("restaurant", restaurant);
        // No phone extra is sent here, so the typed number is the only source.
        final GetMembershipCardActivity activity = Robolectric.buildActivity(GetMembershipCardActivity.class, intent).setup().get();
        activity.phoneInput.setText(" 13812345678 ");
        activity.submitButton.performClick();
        Waits.until("the card request to finish", () -> activity.isFinishing());
        MembershipCard card = (MembershipCard) shadowOf(activity).getResultIntent().getSerializableExtra("card");
        // Spaces around the number are trimmed both in the request and in the stored user phone.
        assertEquals("13812345678", card.getUsername());
        assertEquals("13812345678", Application.getCurrentUser().getPhone());
    }
}
