/*
 * Tests CreatePostActivity against the mock server. Valid text goes out as a QA post that carries
 * the stored Authorization token, and the screen closes. Text that is too short, or a missing
 * token, sends nothing. A 401, 400 or 500 reply re-enables the button and shows a dialog. Tokens
 * are committed to prefs() before the activity is built, and each reply is queued before the click
 * that triggers its request.
 */
package com.talbetor.gpa;

import static com.talbetor.gpa.LoginTest.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.talbetor.gpa.Activity.CreatePostActivity;
import com.talbetor.gpa.Activity.ProfileActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePostTest extends ServerTest {

    @Test
    public void postSendsTheTextAsQaWithTheTokenAndLeaves() throws Exception {
        prefs().edit().putString("Authorization", "token-7").commit();
        reply(200, "{\"id\":3,\"description\":\"What is the pass mark?\",\"type\":\"QA\"}");
        CreatePostActivity activity = open();
        activity.contentInput.setText("What is the pass mark?");
        // "What is the pass mark?" is 22 characters long, so limitText counts the characters
        // typed.
        assertEquals("22", activity.limitText.getText().toString());
        activity.postButton.performClick();
        // The button is already disabled when the click returns, before any reply has arrived.
        assertFalse(activity.postButton.isEnabled());
        RecordedRequest post = request();
        assertEquals("POST /post HTTP/1.1", post.getRequestLine());
        assertEquals("token-7", post.getHeader("Authorization"));
        JsonObject body = new Gson().fromJson(post.getBody().readUtf8(), JsonObject.class);
        assertEquals("What is the pass mark?", body.get("description").getAsString());
        assertEquals("QA", body.get("type").getAsString());
        // A success finishes the activity; waitFor polls because the reply arrives off the test
        // thread.
        waitFor(activity::isFinishing);
        assertEquals("Posted Successfully - Press Back and Come Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortTextOrNoTokenSendsNothing() throws Exception {
        CreatePostActivity activity = open();
        activity.contentInput.setText("too short");
        activity.postButton.performClick();
        assertEquals("Inappropriate content", activity.contentInput.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // "too short" (9 characters) fails the length check and "short text" (10) passes it, so
        // this second click reaches the token check.
        activity.contentInput.setText("short text");
        activity.postButton.performClick();
        assertEquals("For security reason - Complete your profile and Verify your Email", dialogText());
        View verify = ShadowDialog.getLatestDialog().findViewById(R.id.verfiy);
        assertEquals(View.VISIBLE, verify.getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ok).getVisibility());
        verify.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("edit", profile.getStringExtra("intentAction"));
        // Gives any stray request time to reach the server before the test checks that none
        // arrived.
        Thread.sleep(100);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void rejectedPostReenablesTheButtonAndShowsWhy() throws Exception {
        prefs().edit().putString("Authorization", "old-token").commit();
        CreatePostActivity activity = open();
        activity.contentInput.setText("What is the pass mark?");
        reply(401, "{\"message\":\"Token expired\"}");
        activity.postButton.performClick();
        request();
        waitFor(activity.postButton::isEnabled);
        // A 401 shows a fixed login message in place of the server's "Token expired".
        assertEquals("Login expired For security reason - Verify your Email", dialogText());

        reply(400, "{\"message\":\"The post is empty\"}");
        activity.postButton.performClick();
        request();
        waitFor(activity.postButton::isEnabled);
        assertEquals("The post is empty", dialogText());
        // The 500 reply has an empty body, so the new dialog is detected by the count of shown
        // dialogs rising and not by its text; its message is empty.
        int shown = ShadowDialog.getShownDialogs().size();
        reply(500, "");
        activity.postButton.performClick();
        request();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals("", dialogText());
        assertFalse(activity.isFinishing());
    }

    static CreatePostActivity open() {
        return Robolectric.buildActivity(CreatePostActivity.class).setup().get();
    }
}
