/*
 * Tests ProfileActivity's edit flow for a stored userId. The form opens from an "edit"
 * intentAction extra or from the edit button. Verify checks the fields in order, stopping at the
 * first bad one, then asks GET /user/otp?userId= for a code. Save with a valid OTP sends PUT
 * /user/profile/{userId} with the trimmed fields and the OTP. A success replaces the stored
 * preferences with the returned user, the profile fields and the Authorization header, then
 * finishes; a rejected save shows the server's message. atOtpStep brings each test to the point
 * where the OTP is entered.
 */
package com.talbetor.gpa;

import static com.talbetor.gpa.LoginTest.dialogText;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbetor.gpa.Activity.ProfileActivity;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends ServerTest {

    @Test
    public void verifyThenSaveUpdatesTheProfileAndStoresIt() throws Exception {
        ProfileActivity activity = atOtpStep(true);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        assertEquals(View.GONE, activity.verifyButton.getVisibility());
        assertFalse(activity.emailInput.isEnabled());

        server.enqueue(new MockResponse().addHeader("Authorization", "token-9")
                .setBody("{\"id\":\"42\",\"emailId\":\"ann@uni.example\",\"role\":\"ROLE_STUDENT\"}"));
        activity.otpInput.setText(" 5678 ");
        activity.saveButton.performClick();
        RecordedRequest put = request();
        // The user id in the path comes from the stored userId 42.
        assertEquals("PUT /user/profile/42 HTTP/1.1", put.getRequestLine());
        // Compared as parsed JSON, so key order and spacing don't matter, and Gson's lenient
        // parsing accepts the single quotes; the name, email and OTP arrive trimmed.
        assertEquals(json("{'userId':'42','name':'Ann','emailId':'ann@uni.example','collegeName':'MIT',"
                + "'degree':'BE','course':'IT','courseEndYear':'2024','otp':'5678'}"), json(put.getBody().readUtf8()));
        waitFor(activity::isFinishing);
        // getAll must equal this map exactly, so after the save the preferences hold these keys
        // and no others.
        assertEquals(Map.of("userId", "42", "emailId", "ann@uni.example", "role", "ROLE_STUDENT", "userName", "Ann",
                "clgName", "MIT", "degreeName", "BE", "courseName", "IT", "endYear", "2024", "Authorization", "token-9"),
                prefs().getAll());
    }

    @Test
    public void verifyStopsAtTheFirstInvalidField() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        activity.editButton.performClick();
        EditText[] fields = {activity.nameInput, activity.collegeNameInput, activity.degreeInput,
                activity.courseInput, activity.endYearInput, activity.emailInput};
        // Each bad value fails its field's check while the matching good value passes; the email
        // has no good value because the loop only needs it to fail.
        String[] bad = {" ab ", " ab ", " B ", " I ", " 202 ", " ann@ "};
        String[] good = {"Ann", "MIT", "BE", "IT", "2024"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(bad[i]);
        }
        activity.verifyButton.performClick();
        assertEquals("Invalid", activity.nameInput.getError().toString());
        assertNull(activity.collegeNameInput.getError());
        // A well-formed name can still be refused: this one gives Name Already Taken.
        activity.nameInput.setText("sample user");
        activity.verifyButton.performClick();
        assertEquals("Name Already Taken", activity.nameInput.getError().toString());
        // Fixing field i moves the error to field i + 1. With name Ann the college field reports
        // Invalid, and after end year 2024 the email reports Invalid Email Id.
        for (int i = 0; i < good.length; i++) {
            fields[i].setText(good[i]);
            activity.verifyButton.performClick();
            assertEquals(i < 4 ? "Invalid" : "Invalid Email Id", fields[i + 1].getError().toString());
        }
        Thread.sleep(100);
        // None of the failed verifications reaches the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void shortOtpSendsNothingAndARejectedOtpShowsWhy() throws Exception {
        ProfileActivity activity = atOtpStep(false);
        activity.otpInput.setText(" 123 ");
        activity.saveButton.performClick();
        assertEquals("Invalid OTP", activity.otpInput.getError().toString());
        Thread.sleep(100);
        // The one request is the /user/otp call made by atOtpStep.
        assertEquals(1, server.getRequestCount());

        reply(400, "{\"message\":\"Wrong or expired OTP\"}");
        activity.otpInput.setText("1234");
        activity.saveButton.performClick();
        request();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Wrong or expired OTP", dialogText());
        // A dialog is already showing, so the next wait counts shown dialogs instead of checking
        // for any latest dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // An empty 500 body still shows a dialog, with empty text.
        reply(500, "");
        activity.saveButton.performClick();
        request();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals("", dialogText());
        assertNull(prefs().getString("Authorization", null));
        assertFalse(activity.isFinishing());
    }

    /** Opens the form for stored user 42, by the intent extra or the edit button, and verifies valid fields. */
    ProfileActivity atOtpStep(boolean viaExtra) throws Exception {
        prefs().edit().putString("userId", "42").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        // With the extra the form opens already editable; without it, the edit button below opens
        // it.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                viaExtra ? intent.putExtra("intentAction", "edit") : intent).setup().get();
        if (!viaExtra) activity.editButton.performClick();
        assertEquals(View.VISIBLE, activity.editBox.getVisibility());
        // Name and email carry spaces so that the saved values can be checked for trimming.
        activity.nameInput.setText(" Ann ");
        activity.collegeNameInput.setText("MIT");
        activity.degreeInput.setText("BE");
        activity.courseInput.setText("IT");
        activity.endYearInput.setText("2024");
        activity.emailInput.setText("ann@uni.example ");
        // Empty 200 reply to the OTP request that Verify sends.
        reply(200, "");
        activity.verifyButton.performClick();
        assertEquals("/user/otp?userId=42", request().getPath());
        assertEquals(View.VISIBLE, activity.otpInput.getVisibility());
        return activity;
    }

    static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }
}
