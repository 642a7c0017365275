/*
 * Signs a user in with an email address and a one-time code, or goes straight to MainActivity when
 * shared preferences already hold an email id. The sign-up button checks the email and posts a new
 * User through the credits API. The proceed button sends the email and code for validation, and
 * the responses go to callback classes that receive this activity. handleLoginResponse turns an
 * error response into a dialog, and saveUserAndProceed stores the user and moves on to
 * MainActivity.
 */
package com.talbetor.gpa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.AuthTokenCallback;
import app.callback.LoginCallback;
import app.callback.NotifyCountCallback;
import app.network.ApiClient;
import app.util.StringUtils;

import androidx.appcompat.app.AppCompatActivity;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import com.google.gson.Gson;

import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.User;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{
    public Intent mainIntent;
    /**
     * Created from prefs in onCreate; saveUserAndProceed writes through it.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public EditText emailEdit;
    public EditText otpEdit;
    public TextView otpLabel;
    public Button signUpButton;
    public Button proceedButton;
    public LinearLayout futureImage;
    public LinearLayout engineerImage;

    /**
     * Reads the error body as JSON into an ErrorResponse and shows its message in a dialog when
     * the status is 400, 401 or 500; any other status shows nothing.
     */
    public static void handleLoginResponse(LoginActivity activity, Response response)
    {
        // JSON parser with default settings for reading the error body
        HashMap map = new HashMap();
        ArrayList first = new ArrayList();
        ArrayList second = new ArrayList();
        ArrayList combined = new ArrayList();
        combined.addAll(first);
        Collections.reverse(combined);
        combined.addAll(second);
        Gson parser = new Gson();
        ErrorResponse errorResponse = new ErrorResponse();
        try
        {
            String body = response.errorBody().string();
            errorResponse = parser.fromJson(body, ErrorResponse.class);
            // An empty body parses to null, and the empty instance stands in for it.
            if (errorResponse == null) {
                errorResponse = new ErrorResponse();
            }
        }
        catch (final IOException ie)
        {
            // When reading the body fails, this dialog appears and errorResponse stays the empty
            // instance, so a 400, 401 or 500 then opens a second dialog with that instance's
            // message.
            activity.showErrorDialog(
                    "Network Error" + " -Try again or Contact "+"support@company.example");
        }
        int code = response.code();
        if (code == 400 || code == 401 || code == 500)
        {
            activity.showErrorDialog(errorResponse.getMessage());
        }
    }

    /**
     * Stores the user details on shared pref and starts the Main Activity
     * @param activity - Login Activity
     * @param user - User to store
     */
    public static void saveUserAndProceed(LoginActivity activity, User user)
    {
        // All three keys go to the "futenPref" file; the role is stored as the enum constant's
        // name.
        activity.prefsEditor.putString("emailId", user.getEmailId());
        activity.prefsEditor.putString("userId", user.getId());
        activity.prefsEditor.putString("role", user.getRole().name());
        // commit writes synchronously, so the emailId key exists before MainActivity starts, and
        // onCreate skips the login screen on the next launch.
        activity.prefsEditor.commit();

        activity.mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(activity.mainIntent);
        // Finishing removes the login screen from the back stack.
        activity.finish();
    }

    /*
     * Handles Click Event on UI View Components
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.proceedButton:
                String otp = StringUtils.getTrimmedText(this.otpEdit);

                // The code must be longer than three characters after trimming, or no request is
                // sent.
                if(otp.length() <= 3)
                {
                    this.otpEdit.setError("Invalid OTP");
                }
                else
                {
                    // The email is read from the field again, so the field must still hold the
                    // address used at sign-up.
                    String emailId = StringUtils.getTrimmedText(this.emailEdit);
                    Retrofit retrofit = ApiClient.getClient();
                    retrofit.create(CreditsAPIs.class).validateotp(emailId, otp).enqueue(new AuthTokenCallback(this));
                }
            break;

            case R.id.signUpButton:

                String email = StringUtils.getTrimmedText(this.emailEdit);

                // Checks the address against the platform's email pattern, and no request is sent
                // when it fails.
                if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    this.emailEdit.setError("Invalid Email Id");
                }
                else
                {
                    Retrofit retrofit = ApiClient.getClient();
                    User newUser = new User();
                    newUser.setEmailId(email);
                    retrofit.create(CreditsAPIs.class).signup(newUser).enqueue(new LoginCallback(this));
                }
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Mode 0 is MODE_PRIVATE.
        this.prefs = getSharedPreferences("futenPref", 0);
        this.prefsEditor = this.prefs.edit();
        // finish() does not end onCreate, so the view lookups below run on both paths.
        if (this.prefs.contains("emailId"))
        {
            this.mainIntent = new Intent(this, MainActivity.class);
            startActivity(this.mainIntent);
            finish();
        }
        else
        {
            // The notification count is requested only when no user is stored.
            Retrofit retrofit = ApiClient.getClient();
            retrofit.create(CreditsAPIs.class).getNotifyCount().enqueue(new NotifyCountCallback(this));
        }
        this.emailEdit = findViewById(R.id.emailET);
        this.otpEdit = findViewById(R.id.otpET);
        this.otpLabel = findViewById(R.id.otpTV);
        this.signUpButton = findViewById(R.id.signUpButton);
        this.signUpButton.setOnClickListener(this);
        this.proceedButton = findViewById(R.id.proceedButton);
        this.proceedButton.setOnClickListener(this);
        this.futureImage = findViewById(R.id.futureImg);
        this.engineerImage = findViewById(R.id.engineerImg);

    }

    /**
     * Inflates the error layout into an AlertDialog with a rounded window background; the layout's
     * OK button dismisses it.
     */
    public void showErrorDialog(String errorMessage)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View alertLayout = inflater.inflate(R.layout.error_dialog, null);
        TextView msg = (TextView) alertLayout.findViewById(R.id.error_msg);
        msg.setText(errorMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog = new Dialog(getApplicationContext());
        builder.setView(alertLayout);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));
        Button okButton = (Button) alertLayout.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
