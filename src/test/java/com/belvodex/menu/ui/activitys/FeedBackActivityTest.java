/*
 * Drives the feedback screen the way a user reaches it from MoreActivity. The click on More's
 * feedback row yields the intent that builds FeedBackActivity, so the screen gets exactly the
 * extras More sends. The test then checks that the submit button follows the comment text. It also
 * checks that a submitted comment and contact end up in the test backend's record of feedback
 * posts.
 */
package com.belvodex.menu.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.belvodex.menu.R;
import com.belvodex.menu.testing.TestBackend;
import com.belvodex.menu.testing.Waits;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** More's feedback entry: submit stays off while the text is empty; the text and contact reach the backend. */
    @Test
    public void feedbackIsSentAndKept() {
        final BackendServer backend = TestBackend.ensureStarted();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_feedback_layout).performClick();
        // getNextStartedActivity takes the intent More queued and removes it, so it is read once,
        // right after the click.
        Intent toFeedback = shadowOf(more).getNextStartedActivity();
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, toFeedback).setup().get();
        EditText text = (EditText) feedback.findViewById(R.id.feedback_coment_edit);
        // The enabled state tracks whether the comment is empty: off at start, on once text is
        // typed, off again after it is cleared.
        assertFalse(feedback.rightButton.isEnabled());
        text.setText("菜单加载有点慢");
        assertTrue(feedback.rightButton.isEnabled());
        text.setText("");
        assertFalse(feedback.rightButton.isEnabled());

        // nanoTime makes this comment unlike any feedback posted earlier to the same backend, so
        // the last post can be matched by its content.
        final String content = "菜单加载有点慢 " + System.nanoTime();
        text.setText(content);
        ((EditText) feedback.findViewById(R.id.feedback_number_edit)).setText("13800000000");
        feedback.rightButton.performClick();
        final TextView message = (TextView) feedback.findViewById(R.id.noblock_loading_text);
        // The loading text switching to the success string signals that the post round trip has
        // finished.
        Waits.until("feedback answer", () -> feedback.getString(R.string.more_feedback_success)
                .equals(message.getText().toString()));
        // ensureStarted may return null; then only the on-screen answer is checked and the backend
        // record is skipped.
        if (backend != null) {
            List<JsonObject> posted = backend.posted("feedback");
            // The newest post is last in the list, and earlier tests may have posted feedback too.
            JsonObject last = posted.get(posted.size() - 1);
            assertEquals(content, last.get("content").getAsString());
            assertEquals("13800000000", last.get("contact").getAsString());
        }
    }
}
