/*
 * Robolectric tests of the feedback screen: opening it from the plug, the live character count,
 * validation tips, and submission to the local game server, with the form cleared on success and
 * kept on failure. setUp starts the shared test server before each activity so submits reach
 * FeedbackRoutes, which keeps every request body. Submission is asynchronous: the commit button is
 * disabled at once and enabled again when the reply is handled, so tests wait on that state. A
 * registered BitmapFactory shadow makes bytes that cannot be decoded give null.
 */
package com.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.valdarix.plug.unity.VALDARIXPlug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import gameserver.FeedbackRoutes;
import gameserver.GameServer;
import testsupport.Services;

/**
 * Config registers the shadow below for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedbackActivityTest.PlatformBitmapFactory.class)
public class FeedbackActivityTest {
    /** As on a device, an image that cannot be decoded gives null (Robolectric's legacy decoder throws). */
    @Implements(BitmapFactory.class)
    public static class PlatformBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeByteArray(byte[] data, int offset, int length) {
            try {
                return ShadowBitmapFactory.decodeByteArray(data, offset, length);
            } catch (RuntimeException e) {
                // Null matches the framework's result for data that cannot be decoded.
                return null;
            }
        }
    }

    private FeedbackActivity activity;

    @Before
    public void setUp() {
        // Started before the activity is built so its requests have a server to reach.
        Services.server();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    /**
     * Sets content and email, then clicks submit, which validates and, if the form passes, sends
     * the request.
     */
    private void fill(String content, String email) {
        activity.contentEdit.setText(content);
        activity.emailEdit.setText(email);
        activity.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * Reads the message of the latest dialog only when it is showing and has a tv_content view;
     * otherwise returns null.
     */
    private String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    @Test
    public void goFeedBackOpensTheScreenFromTheGameActivity() {
        // goFeedBack starts the screen from UnityPlayer.currentActivity, so that must be set
        // first.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        VALDARIXPlug.goFeedBack();
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so a new activity is built from it to check
        // the screen opens.
        FeedbackActivity opened = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        assertTrue(opened.findViewById(R.id.rl_feedback) != null && opened.contentEdit != null);
    }

    @Test
    public void formCountsValidatesAndCloses() {
        activity.contentEdit.setText("hello");
        // Counter shows typed length over 240: hello gives 5/240.
        assertEquals("5/240", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // Empty content is refused even with a valid email; next, a malformed email is refused
        // with content present.
        fill("", "a@b.co");
        assertEquals(activity.getString(R.string.com_feedback_content_null), tip());
        fill("hello", "not-an-email");
        assertEquals(activity.getString(R.string.com_feedback_contact_email_invalid), tip());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitReachesTheServerAndClearsTheForm() {
        int before = FeedbackRoutes.received.size();
        activity.facebookEdit.setText("fb.user");
        // An empty email passes validation, so the request goes out.
        fill("The game stops at level 3", "");
        // The button is disabled as soon as the request starts.
        assertFalse(activity.commitView.isEnabled());
        Services.await(() -> activity.commitView.isEnabled());
        // received keeps bodies in arrival order, so the index taken before submitting is this
        // request.
        Map<String, String> sent = FeedbackRoutes.received.get(before);
        assertEquals("The game stops at level 3", sent.get("content"));
        assertEquals("fb.user", sent.get("facebook"));
        assertEquals(activity.getPackageName(), sent.get("pkgid"));
        // Fields the activity adds itself: a non-empty device id, language en and os 1.
        assertTrue(sent.toString(), !sent.get("deviceid").isEmpty() && "en".equals(sent.get("lang")) && "1".equals(sent.get("os")));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_tip) != null);
        assertEquals("", activity.contentEdit.getText().toString());

        // a success whose body holds a nested object still clears the form
        Services.server().route(GameServer.FEEDBACK, "/FeedbackServer/feedback/submit",
                c -> GameServer.Reply.json("{\"code\":\"0\",\"data\":{\"id\":7}}"));
        // Stopping the server in finally drops the overridden route before other tests run.
        try {
            fill("Second report", "");
            Services.await(() -> activity.commitView.isEnabled());
            assertEquals("", activity.contentEdit.getText().toString());
        } finally {
            GameServer.stop();
        }
    }

    @Test
    public void failedSubmitShowsTheFailureTip() {
        // failNext breaks only the next submit; the content stays in the form.
        Services.server().failNext("/FeedbackServer/feedback/submit");
        fill("hello", "a@b.co");
        Services.await(() -> activity.commitView.isEnabled());
        assertEquals(activity.getString(R.string.com_feedback_request_fail), tip());
        assertEquals("hello", activity.contentEdit.getText().toString());
    }
}
