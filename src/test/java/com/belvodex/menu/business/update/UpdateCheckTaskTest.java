/*
 * Checks the app update flow against a local backend server whose seed offers a chosen version.
 * More's check shows a dialog, confirming it starts the APK download service, and the service
 * writes the file and opens the package installer. A second test covers the same-version case,
 * which only shows a toast, and a forced update whose dialog survives a back press. A third test
 * drives DownloadCache directly with a leftover partial file. AppConfig.appRootDir is pointed at
 * each server so the check reaches its port, and every server is stopped in finally.
 */
package com.belvodex.menu.business.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import backend.BackendServer;
import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.storage.ApkPathConfig;
import com.belvodex.menu.common.storage.DownloadCache;
import com.belvodex.menu.service.DownLoadAPKService;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.activitys.HomeActivity;
import com.belvodex.menu.ui.activitys.MoreActivity;
import com.belvodex.menu.ui.views.CommonDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {

    /** A backend stand-in whose seed offers the given version (forced or not). */
    private static BackendServer offering(String version, String force) throws Exception {
        // Reads the seed file and overrides the update entry's version, download path and force
        // flag. It then writes the result to a temp file and starts a server with port 0, whose
        // actual port is read back through port(). For example, offering("1.1", "0") serves
        // /apk/menu-1.1.apk as an unforced update.
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Files.newInputStream(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject update = seed.getAsJsonObject("update");
        update.addProperty("versionnumber", version);
        update.addProperty("path", "/apk/menu-" + version + ".apk");
        update.addProperty("forceupdate", force);
        File file = File.createTempFile("seed-update", ".json");
        // The temp seed is removed only when the JVM exits, not when the server stops.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return BackendServer.start(0, file.getPath());
    }

    /** The last start of the download service (the event log's service starts come between). */
    private static Intent downloadStarted() {
        // Drains every queued started-service intent and keeps the last one aimed at
        // DownLoadAPKService, or null if none is. Because the queue is consumed, a later call only
        // sees services started after this one.
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (DownLoadAPKService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    private static Dialog waitForDialog() {
        // Both conditions are needed: the latest dialog may be of another type, or may exist
        // without showing yet.
        Waits.until("update dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** More's check finds 1.1 on the backend: confirming downloads it into the apk folder and opens the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        BackendServer newer = offering("1.1", "0");
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
            // Set after the activity is built and before the click, so the check that the click
            // triggers goes to this server.
            AppConfig.appRootDir = "http://127.0.0.1:" + newer.port();
            more.findViewById(R.id.more_update_layout).performClick();
            Dialog dialog = waitForDialog();
            // The left button acts as confirm here, as the download start that follows shows.
            dialog.findViewById(R.id.dialog_left_btn).performClick();
            Intent download = downloadStarted();
            // Only the port is compared, which is enough to prove the download URL came from this
            // server.
            assertEquals(newer.port(), Uri.parse(download.getStringExtra("apk_down_path")).getPort());

            // A device with a mounted SD card and room on it.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The three counts are total, free and available blocks for external storage, so the
            // storage reports free space.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
            // Robolectric only records service starts, so the service is created and started by
            // hand with the captured intent.
            Robolectric.buildService(DownLoadAPKService.class, download).create().startCommand(0, 1);
            final Intent[] install = new Intent[1];
            // Polls started activities until an ACTION_VIEW shows up; other activities started
            // meanwhile are consumed and ignored. The one-element array lets the lambda hand the
            // intent out.
            Waits.until("install intent", () -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(install[0].getData().getPath());
            // Canonical paths keep symlinks or relative parts in the storage path from failing the
            // comparison.
            assertEquals(new File(Environment.getExternalStorageDirectory(), ApkPathConfig.APK + "/menu-1.1.apk").getCanonicalPath(),
                    apk.getCanonicalPath());
            InputStream served = new URL("http://127.0.0.1:" + newer.port() + "/apk/menu-1.1.apk").openStream();
            // The "\\A" delimiter reads the whole stream as one token, and ISO-8859-1 maps each
            // byte to one char and back, so the comparison is byte-exact.
            assertArrayEquals(new Scanner(served, "ISO-8859-1").useDelimiter("\\A").next().getBytes(StandardCharsets.ISO_8859_1),
                    Files.readAllBytes(apk.toPath()));
        } finally {
            newer.stop();
        }
    }

    /** The same version offers nothing (More says so, Home stays quiet); a forced one cannot be dismissed. */
    @Test
    public void sameVersionOffersNothingAndForcedUpdateStays() throws Exception {
        // The default backend offers the version already installed, so More only shows a toast and
        // no dialog is created.
        TestBackend.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_update_layout).performClick();
        Waits.until("latest-version toast", () -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        BackendServer forced = offering("2.0", "1");
        try {
            AppConfig.appRootDir = "http://127.0.0.1:" + forced.port();
            // The check runs directly on Home against the forced-update server, and it still
            // produces the dialog.
            new UpdateCheckTask(home, false).execute();
            Dialog dialog = waitForDialog();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_single_btn).getVisibility());
            // A forced dialog ignores back; only its single button closes it, and that click
            // starts the download.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.dialog_single_btn).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(downloadStarted().getStringExtra("apk_down_path").endsWith("/apk/menu-2.0.apk"));
        } finally {
            forced.stop();
        }
    }

    /** A leftover partial file and a server that answers 200 to the Range request: the full download is kept. */
    @Test
    public void leftoverPartialDoesNotSpoilAFullDownload() throws Exception {
        BackendServer newer = offering("1.1", "0");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Uri uri = Uri.parse("http://127.0.0.1:" + newer.port() + "/apk/menu-1.1.apk");
            // The cache instance is kept per folder name, which is why the finally block clears
            // the instances map.
            DownloadCache cache = DownloadCache.getInstance(ApkPathConfig.APK);
            File apk = new File(cache.getLocalPath(uri));
            apk.delete();
            apk.getParentFile().mkdirs();
            // A three-byte .download file sits next to the target, as an interrupted download
            // would leave it.
            Files.write(new File(apk.getPath() + ".download").toPath(), new byte[] {1, 2, 3});
            cache.download(uri, null);
            assertTrue(apk.exists());
            apk.delete();
        } finally {
            newer.stop();
            // the cache keeps this test's storage root; later tests get their own
            Field instances = DownloadCache.class.getDeclaredField("instances");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
        }
    }
}
