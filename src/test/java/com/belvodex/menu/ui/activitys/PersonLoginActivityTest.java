/*
 * Tests sign-in through PersonAuthActivity, with the local test backend started first. Each test
 * picks the account a provider signs in as by writing an account string into that provider's
 * shared preferences. The outcome is checked through the auth activity's result code and a fresh
 * User read from the app's stored state. The first test goes from home to login, through auth and
 * back. The second shows that a cancelled QQ sign-in stores no user. The third signs in accounts
 * the backend has no record of.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonLoginActivityTest {

    /** Home's person button signed out: Weibo sign-in as seed user 9001 binds, stores the user and opens the person centre. */
    @Test
    public void weiboSignInBindsUserAndOpensPersonCentre() {
        // ensureStarted opens each test so the backend is running before any screen makes a
        // request.
        TestBackend.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply writes the account synchronously, so the auth flow started
        // below already sees it.
        app.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE).edit().putString("account", "seed-9001").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.title_left_image_btn).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        PersonLoginActivity login = Robolectric.buildActivity(PersonLoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.person_login_sina).performClick();
        // The login screen starts auth for a result; the pending intent is taken so the auth
        // activity can be built here and its result fed back.
        ShadowActivity.IntentForResult toAuth = shadowOf(login).getNextStartedActivityForResult();
        final PersonAuthActivity auth = Robolectric.buildActivity(PersonAuthActivity.class, toAuth.intent).setup().get();
        // Sign-in ends off the main thread; the auth activity finishing marks its end, whatever
        // result it set.
        Waits.until("the sign-in to end", auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // A new User built from the context reads what the flow saved, so these checks cover
        // stored state, not an object the flow holds.
        User stored = new User(app);
        assertTrue(stored.isLogin());
        assertEquals("9001", stored.getUserid());
        assertEquals("吃货小王", stored.getNickname());
        // Type 1 matches the login_oauth_type value used for Weibo in the third test, as 2 is for
        // QQ.
        assertEquals(1, stored.getOauthType());
        // Results are not passed between separately built activities, so the auth result is handed
        // to the login screen by hand; only then does it open the centre and finish.
        shadowOf(login).receiveResult(toAuth.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /** QQ sign-in: cancelled while no QQ account is set (no result, still signed out), then completed as seed user 9002. */
    @Test
    public void qqSignInCancelledWithoutAccountThenBinds() {
        TestBackend.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PersonAuthActivity.class).putExtra("login_oauth_type", 2)
                .putExtra("login_oauth_binduser", true);
        final PersonAuthActivity auth = Robolectric.buildActivity(PersonAuthActivity.class, intent).setup().get();
        Waits.until("the sign-in to end", auth::isFinishing);
        // With no account in the QQ preferences the flow ends with RESULT_CANCELED and stores
        // neither a login nor a user id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertFalse(new User(app).isLogin());
        assertNull(new User(app).getUserid());

        app.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE).edit().putString("account", "seed-9002").commit();
        // The same intent is reused after the account is written, so the stored account is the
        // only difference between the two runs.
        final PersonAuthActivity again = Robolectric.buildActivity(PersonAuthActivity.class, intent).setup().get();
        Waits.until("the sign-in to end", again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        User stored = new User(app);
        assertEquals("9002", stored.getUserid());
        assertEquals("美食家老李", stored.getNickname());
        assertEquals(2, stored.getOauthType());
    }

    /** First sign-in of accounts the backend never saw: the QQ and Weibo profiles name them, and each is bound. */
    @Test
    public void newQqAndWeiboAccountsSignIn() {
        TestBackend.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        // Each row gives the oauth type, the provider's preference file and the nickname prefix
        // expected for an account the backend has not seen.
        for (String[] p : new String[][] {{"2", "tencent_stand_in", "QQ用户"}, {"1", "weibo_stand_in", "微博用户"}}) {
            app.getSharedPreferences(p[1], Context.MODE_PRIVATE).edit().putString("account", "new-" + p[0] + "-7301").commit();
            Intent intent = new Intent(app, PersonAuthActivity.class).putExtra("login_oauth_type", Integer.parseInt(p[0]))
                    .putExtra("login_oauth_binduser", true);
            final PersonAuthActivity auth = Robolectric.buildActivity(PersonAuthActivity.class, intent).setup().get();
            Waits.until("the sign-in to end", auth::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
            // Expected nickname is the row's prefix followed by 7301, the trailing digits of the
            // account written above, so new-2-7301 over QQ gives the QQ prefix plus 7301.
            assertEquals(p[2] + "7301", new User(app).getNickname());
        }
    }
}
