package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.testing.ApiSession;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The person centre's activity page: loaded under its title; the page's bridge calls set the bar and share to Weibo and WeChat. */
    @Test
    public void pageLoadsAndItsBridgeCallsAct() throws Exception {
        ApiSession.start("9661", "1", "39.9139", "116.4103");
        android.app.Application app = RuntimeEnvironment.getApplication();
        String url = AppConfig.rootDir + "/activity/main";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "晒美食赢好礼")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The WebView must load exactly the URL given in the "url" extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("晒美食赢好礼", page.titleText.getText().toString());

        // "initbar" sets the title and shows the right button with its given text; clicking that
        // button must open HomeActivity.
        bridge(web, "{\"action\":\"initbar\",\"rightbtn\":\"show\",\"rightbtntext\":\"回首页\",\"title\":\"我的战绩\"}");
        assertEquals("我的战绩", page.titleText.getText().toString());
        assertEquals(View.VISIBLE, page.rightButton.getVisibility());
        assertEquals("回首页", page.rightButton.getText().toString());
        page.rightButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Share type 2 goes through PersonShareActivity, with the page's content passed as
        // "order_share_content".
        bridge(web, "{\"action\":\"share\",\"type\":2,\"content\":\"我在晒美食\"}");
        Intent toShare = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonShareActivity.class.getName(), toShare.getComponent().getClassName());
        assertEquals("我在晒美食", toShare.getStringExtra("order_share_content"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package must be reported as installed before the type 5 share, since that share
        // starts an intent aimed at it.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        bridge(web, "{\"action\":\"share\",\"type\":5,\"title\":\"晒美食\",\"content\":\"我在晒美食\"}");
        // This share is started from the application, not from the page, so its intent is read
        // from the application's shadow.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("我在晒美食", toWeChat.getStringExtra(Intent.EXTRA_TEXT));
        // The "scene" extra is read with default 0, so seeing 1 proves the share set it.
        assertEquals(1, toWeChat.getIntExtra("scene", 0));
    }

    /** A page's belvodex:// link opens WebCallNativeActivity, which opens the screen its message names. */
    @Test
    public void pageLinkOpensTheNamedScreen() throws Exception {
        ApiSession.start("9662", "1", "39.9139", "116.4103");
        // The message JSON is URL-encoded into the "msg" query parameter; msgtype 22 with rid
        // "101" names a restaurant screen.
        String link = "belvodex://open?msg=" + URLEncoder.encode("{\"msgtype\":22,\"x\":{\"rid\":\"101\",\"cid\":\"1\"}}", "UTF-8");
        WebCallNativeActivity call = Robolectric.buildActivity(WebCallNativeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The restaurant screen is not started directly; it travels inside the LaunchActivity
        // intent under "notifiy_start_intent".
        Intent target = launch.getParcelableExtra("notifiy_start_intent");
        assertEquals(RestaurantNewDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("101", target.getStringExtra(RestaurantNewDetailActivity.EXTRA_ID));
        // WebCallNativeActivity must finish itself once it has handed the link on.
        assertEquals(true, call.isFinishing());
    }

    /** The page's script call belvodex.dispatch(json), as the web view hands it to the app's script object. */
    private static void bridge(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("belvodex");
        Method dispatch = bridge.getClass().getMethod("dispatch", String.class);
        // setAccessible lets the method be called even when the bridge's class is not public.
        dispatch.setAccessible(true);
        dispatch.invoke(bridge, json);
        // Bridge commands may post their UI changes, so the main looper is drained before
        // returning.
        ShadowLooper.idleMainLooper();
    }
}
