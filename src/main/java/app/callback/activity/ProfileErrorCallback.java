package app.callback.activity;

import com.talbetor.gpa.Activity.ProfileActivity;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Shows the network error dialog on failure. b only prints a fixed string and ignores the
 * response.
 */
public class ProfileErrorCallback implements d_2 {
    public final ProfileActivity activity;

    public ProfileErrorCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");

    }

    @Override
    public void b(b_2 call, n response) {
        System.out.println("sadsad");
    }
}
