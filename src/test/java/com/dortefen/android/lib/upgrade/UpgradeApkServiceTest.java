/*
 * Runs UpgradeApkService under Robolectric against the local test backend. A start whose
 * apk_down_path the backend can serve must end in an ACTION_VIEW installer intent for a readable
 * zip and in the service stopping itself. A second start, with an address that has no file behind
 * it, must end in the failure toast.
 */
package com.dortefen.android.lib.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeApkServiceTest {

    /** Started with the apk's address, the service downloads it and opens the installer; a bad address reports the failure. */
    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        // The apk address below points under AppConfig.appRootDir, so the test backend is started
        // before the service runs.
        TestBackend.ensureStarted();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, UpgradeApkService.class).putExtra("apk_down_path", AppConfig.appRootDir + "/apk/menu-1.0.apk");
        UpgradeApkService service = Robolectric.buildService(UpgradeApkService.class, start).create().startCommand(0, 1).get();
        final Intent[] install = new Intent[1];
        // Waits.until polls for the started activity. The one-element array lets the lambda hand
        // out the intent it took, because a lambda cannot assign a local variable.
        Waits.until("install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // ZipFile reads the zip's central directory at the end of the file, so a download that was
        // cut short fails here before version.txt is looked up.
        ZipFile apk = new ZipFile(new File(install[0].getData().getPath()));
        assertTrue(apk.getEntry("version.txt") != null);
        apk.close();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second service instance, with start id 2, is given an address that has no file behind
        // it, to drive the failure path.
        Intent bad = new Intent(app, UpgradeApkService.class).putExtra("apk_down_path", AppConfig.appRootDir + "/nothing/here.apk");
        Robolectric.buildService(UpgradeApkService.class, bad).create().startCommand(0, 2);
        Waits.until("failure toast", () -> "下载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
