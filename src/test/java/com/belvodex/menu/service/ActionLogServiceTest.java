/*
 * Tracks one click on the More screen and follows it into the action log file and then up to the
 * test backend. ActionLogService is run once to write the log and again after LogUploader.start to
 * send it. Backend assertions are made only when TestBackend.ensureStarted returns a server;
 * otherwise the test checks only that the log and its .pending companion are gone.
 */
package com.belvodex.menu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.log.LogUploader;
import com.belvodex.menu.testing.StartedServices;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.belvodex.menu.ui.activitys.MoreActivity;
import com.dortefen.android.lib.util.commons.StoragePaths;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionLogServiceTest {

    /** A tracked click is written to the action log; the start's upload sends it to the backend and clears it. */
    @Test
    public void trackedActionsAreUploaded() {
        final BackendServer backend = TestBackend.ensureStarted();
        final File log = new File(StoragePaths.actionLogPath);
        // Deleting both the log and its .pending file first keeps data from earlier tests from
        // satisfying the waits below.
        log.delete();
        new File(StoragePaths.actionLogPath + ".pending").delete();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Clicking the about row is the tracked action; its entry is later searched for as
        // setting_about.
        more.findViewById(R.id.more_about_layout).performClick();
        StartedServices.run(ActionLogService.class);
        Waits.until("action log written", () -> log.length() > 0);

        // Counting existing log posts first makes the later check look for exactly one new upload.
        final int before = backend != null ? backend.posted("log").size() : 0;
        // What LaunchActivity does on start.
        LogUploader.start(more, true, AppConfig.appRootDir + "/log/upload");
        StartedServices.run(ActionLogService.class);
        // The upload counts as done only when neither the log nor its .pending file remains.
        Waits.until("log uploaded", () -> !log.exists() && !new File(StoragePaths.actionLogPath + ".pending").exists());
        if (backend != null) {
            List<JsonObject> posted = backend.posted("log");
            assertEquals(before + 1, posted.size());
            JsonObject upload = posted.get(posted.size() - 1);
            assertEquals("true", upload.get("enter_app").getAsString());
            boolean found = false;
            // Every value of the uploaded object is scanned, so the test passes whichever field
            // carries the entry; getAsString is called on each value.
            for (Map.Entry<String, JsonElement> e : upload.entrySet()) {
                found |= e.getValue().getAsString().contains("setting_about");
            }
            assertTrue(upload.toString(), found);
        }
    }
}
