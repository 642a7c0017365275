/*
 * Retrofit callback for the counters fetched from LoginActivity. Its four counts are written to
 * the activity's preferences under fixed keys, error responses go to
 * LoginActivity.handleLoginResponse, and transport failures go to the network dialog.
 */
package app.callback;

import com.talbetor.gpa.Class.NotifyCount;
import com.talbetor.gpa.LoginActivity;

import retrofit2.Call;

public class NotifyCountCallback implements retrofit2.Callback
{
    public final LoginActivity activity;

    public NotifyCountCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        if (response.body() != null) {
            NotifyCount count = (NotifyCount) response.body();
            activity.prefsEditor.putLong("notificationCount", count.getNotificationCount());
            activity.prefsEditor.putLong("qaCount", count.getQaCount());
            activity.prefsEditor.putLong("rescriptCount", count.getRescriptCount());
            activity.prefsEditor.putLong("videoCount", count.getVideoCount());
            // commit() writes synchronously, so the counts can be read as soon as onResponse
            // returns.
            activity.prefsEditor.commit();
        } else {
            LoginActivity.handleLoginResponse(activity, response);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        t.printStackTrace();
    }
}
