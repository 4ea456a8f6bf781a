/*
 * Tests sharing from the food profile. The first test builds the profile for a fixture user with
 * one remote order and opens the profile screen with it. It follows the share button, signs in to
 * Weibo from the share screen's checkbox, and checks the post the test backend received. The Weibo
 * sign-in runs as a separate auth activity whose result is handed back to the share screen by
 * hand. The second test stores a QQ token whose expiry is not a number and checks that
 * QqOauthService reports it as not authorized.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.business.oauth.qq.QqOauthService;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.testing.OrderFixture;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonShareActivityTest {

    /** The food profile's share button: the visible page's text and picture go to Weibo after a Weibo sign-in there. */
    @Test
    public void profilePageSharedToWeibo() throws Exception {
        String user = OrderFixture.start("9621");
        OrderFixture.order("水煮鱼", 1);
        OrderFixture.remoteOrder();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE).edit().putString("account", "seed-9001").commit();
        // The profile comes straight from the dish service as the bean the centre's row would
        // pass, so the image screen is built as that row opens it.
        PersonImageBean profile = ServiceLocator.getDishService().getPersonImage(user, "1");

        // As the person centre's profile row opens it.
        PersonImageActivity image = Robolectric.buildActivity(PersonImageActivity.class,
                new Intent(app, PersonImageActivity.class).putExtra("person_center_to_image", profile)).setup().get();
        image.findViewById(R.id.person_image_share_btn).performClick();
        Intent toShare = shadowOf(image).getNextStartedActivity();
        assertEquals(PersonShareActivity.class.getName(), toShare.getComponent().getClassName());
        // The share text is taken from the profile's first image, and the share screen must
        // receive it unchanged.
        String text = profile.getImages().get(0).getSharecontent();
        assertEquals(text, toShare.getStringExtra("order_share_content"));

        PersonShareActivity share = Robolectric.buildActivity(PersonShareActivity.class, toShare).setup().get();
        CheckBox sina = (CheckBox) share.findViewById(R.id.person_share_sina_btn);
        sina.performClick();
        // Signed out, the click leaves the box unchecked and instead starts the auth screen for a
        // result.
        assertFalse(sina.isChecked());
        ShadowActivity.IntentForResult toAuth = shadowOf(share).getNextStartedActivityForResult();
        final PersonAuthActivity auth = Robolectric.buildActivity(PersonAuthActivity.class, toAuth.intent).setup().get();
        Waits.until("the Weibo sign-in", auth::isFinishing);
        // Handing the auth result back is what checks the box; the code and intent are copied from
        // the auth activity as they are.
        shadowOf(share).receiveResult(toAuth.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertTrue(sina.isChecked());

        // Posts are counted first so that only a post made after this point satisfies the wait
        // below.
        final int before = TestBackend.ensureStarted().posted("weibo").size();
        share.rightButton.performClick();
        Waits.until("the post", () -> TestBackend.ensureStarted().posted("weibo").size() > before);
        List<JsonObject> posts = TestBackend.ensureStarted().posted("weibo");
        // The newest post is the last in the list; its status must be the share text and its
        // pic.size above zero, showing a picture was attached.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(text, post.get("status").getAsString());
        assertTrue(post.get("pic.size").getAsInt() > 0);
        // The success text appears in the non-blocking loading view only after the post is sent,
        // so it is waited for separately.
        Waits.until("the sent report", () -> share.getString(R.string.person_share_success).equals(
                ((TextView) share.findViewById(R.id.noblock_loading_text)).getText().toString()));
    }

    /** A stored QQ expiry that is not a number: the share screen sends the user to sign in instead of crashing. */
    @Test
    public void qqTokenWithUnreadableExpiryCountsAsSignedOut() {
        Context app = RuntimeEnvironment.getApplication();
        // A token is stored so the unparseable expiry value is the only reason to count as signed
        // out.
        PreferenceUtil.putString(app, "qq_access_token", "t");
        PreferenceUtil.putString(app, "qq_expires_in", "never");
        assertFalse(new QqOauthService(app).isAuthorized());
    }
}
