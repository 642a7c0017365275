/*
 * Updates MainActivity's three notification badges from a NotifyCount reply and stores the new
 * counts in its preferences. Each badge shows the server count minus the count saved by the
 * previous successful reply, and saving at the end makes the next reply compare against this one.
 * Replies without a body go to MainActivity.fetchResponse.
 */
package app.callback;

import android.view.View;

import com.talbetor.gpa.Class.NotifyCount;
import com.talbetor.gpa.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyCountCallback2 implements Callback {

    public final MainActivity activity;

    public NotifyCountCallback2(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            // The raw Callback type gives an Object body, so the cast assumes the call was
            // declared for NotifyCount.
            NotifyCount count = (NotifyCount) response.body();
            count.getNotificationCount();
            activity.preferences.getLong("notificationCount", 0L);
            // Badges show how many items arrived since the last stored counts
            long qaDiff = count.getQaCount() - activity.preferences.getLong("qaCount", 0L);
            long rescriptDiff = count.getRescriptCount() - activity.preferences.getLong("rescriptCount", 0L);
            long videoDiff = count.getVideoCount() - activity.preferences.getLong("videoCount", 0L);
            // A difference of zero hides the badge, and any other value, negative included, is
            // shown. For example, a stored rescriptCount of 5 and a server count of 8 shows 3,
            // while 8 stored and 6 received shows -2.
            if (rescriptDiff == 0L) {
                activity.rescriptCountText.setVisibility(View.GONE);
            } else {
                activity.rescriptCountText.setVisibility(View.VISIBLE);
                activity.rescriptCountText.setText(String.valueOf(rescriptDiff));
            }
            if (qaDiff == 0L) {
                activity.qaCountText.setVisibility(View.GONE);
            } else {
                activity.qaCountText.setVisibility(View.VISIBLE);
                activity.qaCountText.setText(String.valueOf(qaDiff));
            }
            if (videoDiff == 0L) {
                activity.videoCountText.setVisibility(View.GONE);
            } else {
                activity.videoCountText.setVisibility(View.VISIBLE);
                activity.videoCountText.setText(String.valueOf(videoDiff));
            }
            // These become the baselines for the next reply. Before the first save, the getLong
            // default of 0 makes each badge show the full server count.
            activity.preferencesEditor.putLong("notificationCount", count.getNotificationCount());
            activity.preferencesEditor.putLong("qaCount", count.getQaCount());
            activity.preferencesEditor.putLong("rescriptCount", count.getRescriptCount());
            activity.preferencesEditor.putLong("videoCount", count.getVideoCount());
            activity.preferencesEditor.commit();
        } else {
            try {
                // Anything thrown while handling the error reply is caught and dropped here.
                MainActivity.fetchResponse(activity, response);
            } catch (Exception e) {
            }
        }
    }
}
