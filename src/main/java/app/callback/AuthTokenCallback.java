/*
 * Handles a Retrofit login call that returns a User. When there is a body, it saves the user
 * through LoginActivity and stores the reply's Authorization header in the activity's preferences.
 * Any other reply is passed to LoginActivity.handleLoginResponse, and a transport failure shows
 * the network error dialog.
 */
package app.callback;

import com.talbetor.gpa.Class.User;
import com.talbetor.gpa.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthTokenCallback implements Callback<User> {

    public final LoginActivity activity;


    public AuthTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        // Read before the body check, but stored only on success.
        String auth = response.headers().get("Authorization");
        if (response.body() != null) {
            User student = response.body();
            LoginActivity.saveUserAndProceed(activity, student);
            activity.prefsEditor.putString("Authorization", auth);
            activity.prefsEditor.commit();
        } else {
            LoginActivity.handleLoginResponse(activity, response);
        }

    }
}
