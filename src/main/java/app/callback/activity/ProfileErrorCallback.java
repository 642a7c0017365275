package app.callback.activity;

import com.talbetor.gpa.Activity.ProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the network error dialog on failure. onResponse only prints a fixed string and ignores the
 * response.
 */
public class ProfileErrorCallback implements Callback {
    public final ProfileActivity activity;

    public ProfileErrorCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");

    }

    @Override
    public void onResponse(Call call, Response response) {
        System.out.println("sadsad");
    }
}
