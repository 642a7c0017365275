/*
 * Checks that MyFirebaseMessagingService turns a data message's title and content into one
 * notification. The notification must be on a channel that exists, and tapping it opens
 * LoginActivity. No mock server is involved.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.talbetor.gpa.Services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushShowsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "Results are out");
        data.putString("content", "Check your GPA");
        service.onMessageReceived(new RemoteMessage(data));
        // Runs any work the service posted to the main thread before the notification manager is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Results are out", shadowOf(notification).getContentTitle());
        assertEquals("Check your GPA", shadowOf(notification).getContentText());
        // From Android 8 a notification shows only on a registered channel, so the channel must
        // exist.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
