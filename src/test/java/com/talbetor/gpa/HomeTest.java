/*
 * Checks MainActivity's start-up fetch of GET /home/count. Each badge shows how many items arrived
 * since the counts stored in shared preferences, and the new counts replace the stored ones. An
 * error reply or a dropped connection shows the error dialog instead. It also checks that each
 * home tile starts its screen with no intentAction extra.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talbetor.gpa.Activity.FunInfo;
import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.youtubenative.YouTubeNativeActivityDemo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends ServerTest {

    @Test
    public void badgesShowWhatArrivedSinceTheStoredCounts() throws Exception {
        // Stored counts 2, 10 and 0 against server counts 5, 13 and 0 give badges 3 and 3, and no
        // video badge because nothing new arrived.
        prefs().edit().putLong("qaCount", 2).putLong("rescriptCount", 10).putLong("videoCount", 0).commit();
        reply(200, "{\"qaCount\":5,\"rescriptCount\":13,\"videoCount\":0,\"notificationCount\":18}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("/home/count", request().getPath());
        // notificationCount is not stored beforehand, so reading 18 shows the reply has been
        // handled.
        waitFor(() -> prefs().getLong("notificationCount", 0) == 18);
        assertEquals(View.VISIBLE, activity.qaCountText.getVisibility());
        assertEquals("3", activity.qaCountText.getText().toString());
        assertEquals(View.VISIBLE, activity.rescriptCountText.getVisibility());
        assertEquals("3", activity.rescriptCountText.getText().toString());
        assertEquals(View.GONE, activity.videoCountText.getVisibility());
        assertEquals(5, prefs().getLong("qaCount", 0));
        assertEquals(13, prefs().getLong("rescriptCount", 0));
        assertEquals(0, prefs().getLong("videoCount", -1));
    }

    @Test
    public void eachTileOpensItsScreen() {
        // Answers the start-up count request; this test only looks at the tiles.
        reply(200, "{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.gpaButton, R.id.cgpaButton, R.id.qaButton, R.id.rescriptButton, R.id.videoButton, R.id.funButton, R.id.profileButton};
        Class<?>[] screens = {GpaActivity.class, CgpaActivity.class, QaActivity.class, RescriptActivity.class,
                YouTubeNativeActivityDemo.class, FunInfo.class, ProfileActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the one
            // this click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // No tile sets intentAction; ProfileTest passes "edit" there to open the profile form
            // directly.
            assertNull(started.getStringExtra("intentAction"));
        }
    }

    @Test
    public void serverErrorAndNetworkFailureShowADialog() throws Exception {
        reply(500, "{\"message\":\"Counts are unavailable\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the request itself before polling for the dialog.
        request();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Counts are unavailable", LoginTest.dialogText());
        // The counts are not stored when the server answers with an error.
        assertEquals(0, prefs().getLong("qaCount", 0));

        // A dropped connection is reported through the same dialog, and its text is checked only
        // for the Network Error prefix.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> LoginTest.dialogText().startsWith("Network Error"));
    }
}
