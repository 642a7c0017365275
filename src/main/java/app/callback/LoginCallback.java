/*
 * Receives the result of the login request for LoginActivity, reading and writing its public views
 * and calling its static helpers. A transport failure and an unreadable error body both end in the
 * same network error dialog. A 400 reply also switches the login form into one-time-password entry
 * before its message is shown.
 */
package app.callback;

import android.view.View;

import com.google.gson.Gson;

import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.User;
import com.talbetor.gpa.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Handles the login result. A non-null response.body() is saved as the user and the app moves on.
 * Otherwise the error body is parsed and its message is shown.
 */
public class LoginCallback implements Callback<User> {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.body() != null) {
            User student = response.body();
            LoginActivity.saveUserAndProceed(activity, student);
        } else {
            // Gson with default settings, used to parse the error body
            HashMap instanceCreators = new HashMap<>();
            ArrayList factories = new ArrayList<>();
            ArrayList hierarchyFactories = new ArrayList<>();
            ArrayList allFactories = new ArrayList<>();
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            allFactories.addAll(hierarchyFactories);
            Gson gson = new Gson();
            ErrorResponse errorResponse = new ErrorResponse();
            try {
                errorResponse = gson.fromJson(
                        response.errorBody().string(), ErrorResponse.class);
                // An empty body parses to null, and the empty instance stands in for it.
                if (errorResponse == null) {
                    errorResponse = new ErrorResponse();
                }
            } catch (IOException ioException) {
                // Execution continues after this dialog, so the status check and the final dialog
                // below still run with the empty ErrorResponse.
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }


            // A 400 turns the form into its OTP step: the email field is locked, both images and
            // the sign-up button are hidden, and the OTP field, its label and the proceed button
            // are shown.
            if (response.code() == 400) {
                activity.emailEdit.setEnabled(false);
                activity.futureImage.setVisibility(View.GONE);
                activity.engineerImage.setVisibility(View.GONE);
                activity.otpEdit.setVisibility(View.VISIBLE);
                activity.otpEdit.setFocusable(true);
                activity.otpLabel.setVisibility(View.VISIBLE);
                activity.signUpButton.setVisibility(View.GONE);
                activity.proceedButton.setVisibility(View.VISIBLE);
            }
            // Shown for every reply without a body, including 400, so the OTP step appears
            // together with the server's message.
            activity.showErrorDialog(errorResponse.getMessage());
        }
    }
}
