/*
 * Tests LoginActivity's two-step sign-in. At start it fetches GET /home/count unless an emailId is
 * already stored, in which case it opens MainActivity at once. Sign Up posts the trimmed email and
 * treats a 400 reply as the OTP step, disabling the email field and showing the OTP field. Proceed
 * then sends GET /user/validateotp, and a success stores the returned id, role and Authorization
 * header and opens MainActivity. Invalid input gives a field error and sends nothing, while server
 * failures show the reply's message in a dialog.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ServerTest {

    @Test
    public void emailThenOtpSignsInAndOpensHome() throws Exception {
        reply(200, "{\"qaCount\":4}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("/home/count", request().getPath());
        // Reading the stored count shows the start-up reply was handled before sign-up begins.
        waitFor(() -> prefs().getLong("qaCount", 0) == 4);

        // Queued before the click: a 400 here is what moves the screen to its OTP step.
        reply(400, "{\"message\":\"Enter the OTP sent to your email\"}");
        activity.emailEdit.setText(" ann@uni.example ");
        activity.signUpButton.performClick();
        // The spaces around the typed email are trimmed before it is sent.
        assertEquals("{\"emailId\":\"ann@uni.example\"}", request().getBody().readUtf8());
        waitFor(() -> activity.otpEdit.getVisibility() == View.VISIBLE);
        assertFalse(activity.emailEdit.isEnabled());
        assertEquals(View.VISIBLE, activity.proceedButton.getVisibility());
        assertEquals("Enter the OTP sent to your email", dialogText());

        server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"id\":\"7\",\"emailId\":\"ann@uni.example\",\"role\":\"ROLE_STUDENT\"}")
                .addHeader("Authorization", "token-7"));
        activity.otpEdit.setText("1234");
        activity.proceedButton.performClick();
        RecordedRequest validate = request();
        // The email's @ is percent-encoded as %40 in the query, and the OTP travels as password.
        assertEquals("/user/validateotp?emailId=ann%40uni.example&password=1234", validate.getPath());
        waitFor(activity::isFinishing);
        assertEquals("7", prefs().getString("userId", null));
        assertEquals("ROLE_STUDENT", prefs().getString("role", null));
        assertEquals("token-7", prefs().getString("Authorization", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedEmailSkipsLogin() {
        prefs().edit().putString("emailId", "ann@uni.example").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No request at all: a stored email skips even the start-up count fetch.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void invalidEmailAndShortOtpSendNothing() throws Exception {
        reply(200, "{}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        request();
        activity.emailEdit.setText("ann@");
        activity.signUpButton.performClick();
        assertEquals("Invalid Email Id", activity.emailEdit.getError().toString());
        activity.otpEdit.setText(" 123 ");
        activity.proceedButton.performClick();
        assertEquals("Invalid OTP", activity.otpEdit.getError().toString());
        // Gives any wrongly sent request time to reach the server before counting; the one request
        // is the start-up count.
        Thread.sleep(100);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void wrongOtpShowsTheServerMessage() throws Exception {
        reply(200, "{}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        request();
        reply(401, "{\"message\":\"Wrong OTP\"}");
        // The email field is filled directly, so Proceed is tested without the sign-up step.
        activity.emailEdit.setText("ann@uni.example");
        activity.otpEdit.setText("9999");
        activity.proceedButton.performClick();
        request();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Wrong OTP", dialogText());
        assertNull(prefs().getString("Authorization", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyErrorBodiesStillShowTheDialogAndTheOtpStep() throws Exception {
        // An empty 500 body at start-up still opens the dialog, with empty text.
        reply(500, "");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        request();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("", dialogText());
        // An empty 400 body is still taken as the move to the OTP step.
        reply(400, "");
        activity.emailEdit.setText("ann@uni.example");
        activity.signUpButton.performClick();
        request();
        waitFor(() -> activity.otpEdit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.proceedButton.getVisibility());
    }

    /**
     * Reads the error_msg view of the latest dialog shown; with no dialog shown yet,
     * getLatestDialog gives null and this throws a NullPointerException.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_msg)).getText().toString();
    }
}
