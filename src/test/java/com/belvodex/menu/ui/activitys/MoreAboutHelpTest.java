/*
 * Opens the about screen from More's about row and checks that it shows "V" plus the installed
 * version name, along with its title. It then opens the help screen and checks that the web view
 * loads the bundled help.html, whose title element must match the help title string.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvodex.menu.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAboutHelpTest {

    /** More's about entry shows the app's version; the help screen loads the bundled help page. */
    @Test
    public void aboutShowsVersionAndHelpLoadsItsPage() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_about_layout).performClick();
        // The row click only records an intent; the about activity is built from it.
        Intent toAbout = shadowOf(more).getNextStartedActivity();
        MoreAboutActivity about = Robolectric.buildActivity(MoreAboutActivity.class, toAbout).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.more_about_verson)).getText().toString());
        assertEquals(about.getString(R.string.more_about_title), about.titleText.getText().toString());

        MoreHelpActivity help = Robolectric.buildActivity(MoreHelpActivity.class).setup().get();
        WebView page = (WebView) help.findViewById(R.id.more_help_webview);
        // The shadow records the last URL given to the web view, here the asset path.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        InputStream in = help.getAssets().open("help.html");
        // The "\A" delimiter matches only at the start of input, so next() returns the whole file
        // as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html.contains("<title>" + help.getString(R.string.more_help_title) + "</title>"));
    }
}
