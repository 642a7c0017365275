/*
 * Posts one system notification whose title and text are read from NotificationMessage's static
 * title and content when run() executes, and whose tap opens LoginActivity. On Android 8.0 and
 * later, run() first registers the channel. It then builds an immutable PendingIntent and the
 * notification and posts it under MyFirebaseMessagingService.DEFAULT_ID, so a later run replaces
 * the shown notification instead of adding a second one.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talbetor.gpa.Class.NotificationMessage;
import com.talbetor.gpa.LoginActivity;
import com.talbetor.gpa.Services.MyFirebaseMessagingService;

/**
 * Shows the latest push, NotificationMessage's title and content, as a notification. Tapping it
 * opens the app's launcher screen.
 */
public class PushNotificationTask implements Runnable {

    public static final String CHANNEL_ID = "futenPush";

    public final Context context;

    public PushNotificationTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // SDK 26 and later show nothing without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel whose id already exists creates no duplicate, so this can run
            // on every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Android 12 and later require a mutability flag on PendingIntents; with request code 0
        // and an equal intent, every run gets back the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(NotificationMessage.title)
                .setContentText(NotificationMessage.content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(MyFirebaseMessagingService.DEFAULT_ID, builder.build());
    }
}
