/*
 * Shows and edits the user's student profile. onCreate loads saved values from the "futenPref"
 * preferences into both the read-only texts and the edit inputs, and can open straight on the edit
 * box. The verify button checks the inputs in order, fills the shared student object and asks the
 * server for an OTP for the user id. The save button then adds the typed OTP to that same student
 * and sends the profile update. Server replies go to ProfileErrorCallback and
 * ProfileUpdateCallback.
 */
package com.talbetor.gpa.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import app.callback.activity.ProfileErrorCallback;
import app.callback.activity.ProfileUpdateCallback;
import app.network.ApiClient;
import com.google.android.gms.ads.AdRequest;

import com.talbetor.gpa.Class.Student;
import com.talbetor.gpa.R;
import com.google.android.gms.ads.AdView;

import retrofit2.Retrofit;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView closeImage;
    /**
     * Inputs in the edit box; the matching TextViews below show the saved values in the display
     * box.
     */
    public EditText nameInput, collegeNameInput, degreeInput, courseInput, endYearInput, emailInput, otpInput;
    public Button editButton, saveButton, cancelButton, verifyButton;
    public LinearLayout displayBox, editBox;
    public TextView nameText, collegeNameText, degreeText, courseText, endYearText, contactText;
    public AdView adView;

    /**
     * Filled in the verify step and sent in the save step, so the two clicks share one object.
     */
    public Student student = new Student();

    /**
     * Copies of the checked inputs; userId comes from preferences in onCreate.
     */
    public String userId, name, collegeName, degree, course, endYear, email, otp;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.close :       onBackPressed();
                                    break;

            // Switches from the read-only display box to the edit box; onCreate makes the same
            // switch when started with intentAction "edit".
            case R.id.edit_button : editButton.setVisibility(View.GONE);
                                    displayBox.setVisibility(View.GONE);
                                    editBox.setVisibility(View.VISIBLE);
                                    break;

            case R.id.cancel_button : break;

            // flag stays 1 only when no check below matches, and then every field has been read,
            // because the later reads sit inside the else-if conditions.
            case R.id.verify_button : int flag = 1;
                                    // Only the first invalid field gets an error; later fields are not read.
                                    name = nameInput.getText().toString().trim();
                                    // A name under three characters, e.g. "Al", fails; "Sample
                                    // User" in any letter case is refused as taken.
                                    if (name.length() < 3)
                                    {
                                        nameInput.setError("Invalid");
                                        flag = 0;
                                    }
                                    else if ( name.equalsIgnoreCase("Sample User") )
                                    {
                                        nameInput.setError("Name Already Taken");
                                        flag = 0;
                                    }
                                    else if ((collegeName = collegeNameInput.getText().toString().trim()).length() < 3)
                                    {
                                        collegeNameInput.setError("Invalid");
                                        flag = 0;
                                    }
                                    else if ((degree = degreeInput.getText().toString().trim()).length() < 2)
                                    {
                                        degreeInput.setError("Invalid");
                                        flag = 0;
                                    }
                                    else if ((course = courseInput.getText().toString().trim()).length() < 2)
                                    {
                                        courseInput.setError("Invalid");
                                        flag = 0;
                                    }
                                    else if ((endYear = endYearInput.getText().toString().trim()).length() < 4)
                                    {
                                        // Only the length is checked: the end year needs four
                                        // characters or more, so a two-digit entry fails.
                                        endYearInput.setError("Invalid");
                                        flag = 0;
                                    }
                                    else if (!Patterns.EMAIL_ADDRESS.matcher(email = emailInput.getText().toString().trim()).matches())
                                    {
                                        // Reached when the trimmed email does not match the
                                        // platform's Patterns.EMAIL_ADDRESS pattern.
                                        emailInput.setError("Invalid Email Id");
                                        flag = 0;
                                    }

                                    // When any check failed, the else branch returns, leaving the
                                    // edit box as it is with the error on the failing field.
                                    if (flag == 1)
                                    {
                                        student.setUserId(userId);
                                        student.setName(name);
                                        student.setEmailId(email);
                                        student.setCollegeName(collegeName);
                                        student.setDegree(degree);
                                        student.setCourse(course);
                                        student.setCourseEndYear(endYear);

                                        Retrofit retrofit = ApiClient.getClient();
                                        // The OTP request sends only the user id; its reply goes
                                        // to ProfileErrorCallback.
                                        retrofit.create(CreditsAPIs.class).generateotp(student.getUserId()).enqueue(new ProfileErrorCallback(this));

                                        // Locking the email keeps the address on screen equal to
                                        // the one already put into student, while the OTP input,
                                        // save button and contact text appear for the next step.
                                        emailInput.setEnabled(false);
                                        verifyButton.setVisibility(View.GONE);
                                        otpInput.setVisibility(View.VISIBLE);
                                        otpInput.requestFocus();
                                        saveButton.setVisibility(View.VISIBLE);
                                        contactText.setVisibility(View.VISIBLE);
                                    }
                                    else
                                        return;
                                    break;

            // Reads the OTP typed after the verify step; fewer than four characters, e.g. "123",
            // is rejected before any request.
            case R.id.save_button : otp = otpInput.getText().toString().trim();
                                    if (otp.length() < 4)
                                    {
                                        otpInput.setError("Invalid OTP");
                                        return;
                                    }

                                    // The OTP joins the student fields set in the verify step, so
                                    // the update carries both.
                                    student.setOtp(otp);

                                    Retrofit retrofit = ApiClient.getClient();
                                    // The path id is read again from preferences with an empty
                                    // default, while the body carries the userId read in onCreate,
                                    // whose default is "123".
                                    retrofit.create(CreditsAPIs.class).updateProfile(preferences.getString("userId", ""), student).enqueue(new ProfileUpdateCallback(this));

                                    break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Loads a banner ad with a default request when the screen opens.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        displayBox = (LinearLayout) findViewById(R.id.display_box);
        editBox = (LinearLayout) findViewById(R.id.edit_box);

        nameInput = (EditText) findViewById(R.id.nameET);
        collegeNameInput = (EditText) findViewById(R.id.clgNameET);
        degreeInput = (EditText) findViewById(R.id.degreeNameET);
        courseInput = (EditText) findViewById(R.id.courseNameET);
        endYearInput = (EditText) findViewById(R.id.yearET);
        emailInput = (EditText) findViewById(R.id.emailET);
        otpInput = (EditText) findViewById(R.id.otpET);

        editButton = (Button) findViewById(R.id.edit_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        verifyButton = (Button) findViewById(R.id.verify_button);
        saveButton = (Button) findViewById(R.id.save_button);
        closeImage = (ImageView) findViewById(R.id.close);

        nameText = (TextView) findViewById(R.id.nameTV);
        collegeNameText = (TextView) findViewById(R.id.clgNameTV);
        degreeText = (TextView) findViewById(R.id.degreeNameTV);
        courseText = (TextView) findViewById(R.id.courseNameTV);
        endYearText = (TextView) findViewById(R.id.yearTV);
        contactText = (TextView) findViewById(R.id.contactTV);

        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        //Initiate SharedPreferences
        preferences = getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        // Without a stored "userId", the value falls back to "123".
        userId = preferences.getString("userId", "123");
        preferencesEditor = preferences.edit();

        // Saved profile fields are copied only when a "userName" is stored; the email field is
        // filled separately below, and stays empty if none is stored.
        if (preferences.getString("userName", null) != null)
        {
            nameInput.setText(preferences.getString("userName", ""));
            nameText.setText(preferences.getString("userName", ""));
            collegeNameInput.setText(preferences.getString("clgName", ""));
            collegeNameText.setText(preferences.getString("clgName", ""));
            degreeInput.setText(preferences.getString("degreeName", ""));
            degreeText.setText(preferences.getString("degreeName", ""));
            courseInput.setText(preferences.getString("courseName", ""));
            courseText.setText(preferences.getString("courseName", ""));
            endYearInput.setText(preferences.getString("endYear", ""));
            endYearText.setText(preferences.getString("endYear", ""));
        }
        emailInput.setText(preferences.getString("emailId", ""));

        String intentAction = getIntent().getStringExtra("intentAction");
        // Calling equalsIgnoreCase on the literal copes with a missing extra, since a null
        // intentAction just compares false.
        if ("edit".equalsIgnoreCase(intentAction))
        {
            editButton.setVisibility(View.GONE);
            displayBox.setVisibility(View.GONE);
            editBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows errorMsg in the error_dialog layout with a rounded background; OK dismisses it.
     */
    public void showErrorDialog(String errorMsg)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.error_dialog, null);

        TextView errorMsgText = (TextView)dialogView.findViewById(R.id.error_msg);
        errorMsgText.setText(errorMsg);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog = new Dialog(this);

        builder.setView(dialogView);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));

        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Button verifyButton = (Button) dialogView.findViewById(R.id.verfiy);
        alertDialog.show();
    }

}
