package app.callback;

import android.view.View;

import c.d.d.c0.o;
import c.d.d.c_2;
import c.d.d.e_2;
import c.d.d.x;

import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.User;
import com.talbetor.gpa.LoginActivity;

import i.b_2;
import i.d_2;
import i.n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Handles the login result. A non-null response.b is saved as the user and the app moves on.
 * Otherwise the error body is parsed and its message is shown.
 */
public class LoginCallback implements d_2<User> {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Every Throwable gets the same network error dialog. The stack trace is only printed.
     */
    @Override
    public void a(b_2<User> call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void b(b_2<User> call, n<User> response) {
        if (response.b != null) {
            User student = response.b;
            LoginActivity.saveUserAndProceed(activity, student);
        } else {
            // Gson with default settings, used to parse the error body
            o excluder = o.d;
            x longPolicy = x.DEFAULT;
            c_2 namingPolicy = c_2.IDENTITY;
            HashMap instanceCreators = new HashMap<>();
            ArrayList factories = new ArrayList<>();
            ArrayList hierarchyFactories = new ArrayList<>();
            ArrayList allFactories = new ArrayList<>();
            // All three factory lists are empty, so after the reverse and appends allFactories is
            // still empty.
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            allFactories.addAll(hierarchyFactories);
            e_2 gson = new e_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false,
                    longPolicy, allFactories);
            // Starts as an empty ErrorResponse, so getMessage can still be called if parsing
            // throws.
            ErrorResponse errorResponse = new ErrorResponse();
            try {
                errorResponse = gson.b(
                        response.c.M(), ErrorResponse.class);
            } catch (IOException ioException) {
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }


            // Status 400 moves the form to the OTP step. Email is locked, the images and sign-up
            // are hidden, and the OTP field and proceed button are shown.
            if (response.a.d == 400) {
                activity.emailEdit.setEnabled(false);
                activity.futureImage.setVisibility(View.GONE);
                activity.engineerImage.setVisibility(View.GONE);
                activity.otpEdit.setVisibility(View.VISIBLE);
                activity.otpEdit.setFocusable(true);
                activity.otpLabel.setVisibility(View.VISIBLE);
                activity.signUpButton.setVisibility(View.GONE);
                activity.proceedButton.setVisibility(View.VISIBLE);
            }
            // Runs for every status, including after the 400 switch.
            activity.showErrorDialog(errorResponse.getMessage());
        }
    }
}
