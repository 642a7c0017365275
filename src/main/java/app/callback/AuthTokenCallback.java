package app.callback;

import com.talbetor.gpa.Class.User;
import com.talbetor.gpa.LoginActivity;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Works like the login callback, but also stores the Authorization header in preferences after
 * saving the user.
 */
public class AuthTokenCallback implements d_2<User> {

    public final LoginActivity activity;


    public AuthTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<User> call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void b(b_2<User> call, n<User> response) {
        // Read before the branch. Only the non-null branch uses it.
        String auth = response.a.g.a("Authorization");
        if (response.b != null) {
            User student = response.b;
            LoginActivity.saveUserAndProceed(activity, student);
            activity.prefsEditor.putString("Authorization", auth);
            activity.prefsEditor.commit();
        } else {
            LoginActivity.handleLoginResponse(activity, response);
        }

    }
}
