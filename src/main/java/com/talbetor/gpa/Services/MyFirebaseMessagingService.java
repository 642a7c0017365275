/*
 * Receives push messages from Firebase Cloud Messaging, copies four data fields into the static
 * NotificationMessage fields, and hands display to PushNotificationTask on the main thread. Those
 * static fields are the only handoff between this service and the task, so a second message that
 * arrives before the task runs can overwrite them.
 */
package com.talbetor.gpa.Services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.push.PushNotificationTask;
import com.google.firebase.messaging.RemoteMessage;

import com.talbetor.gpa.Class.NotificationMessage;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DEFAULT_ID = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            // Map.get returns null for a missing key, so any of the four fields can end up null.
            NotificationMessage.title = data.get("title");
            NotificationMessage.content = data.get("content");
            NotificationMessage.imageUrl = data.get("imageUrl");
            NotificationMessage.gameUrl = data.get("gameUrl");
            if (remoteMessage.getData() != null) {
                // Show the notification on the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                // onMessageReceived is called off the main thread, so the task is queued on the
                // main Looper instead of run here.
                handler.post(new PushNotificationTask(this));
            }

        }
    }

    @Override
    public void onNewToken(String s) {
        // Only fixed messages are logged; the token itself is neither logged nor kept.
        Log.e("NEW_TOKEN", "New token received");
        Log.d("TOKEN ", "Token refreshed");

    }
}
