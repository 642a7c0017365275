/*
 * Home screen that routes seven buttons to their screens and shows count badges. Before onCreate
 * sends getNotifyCount on the unauthenticated client, it opens the "futenPref" preferences and
 * finds the three count TextViews. It passes this activity to NotifyCountCallback2, so those
 * public fields are already set when the reply arrives on the main thread. fetchResponse and
 * showErrorDialog form an error path: the error body of a failed reply is parsed with Gson, and
 * for status 400, 401 or 500 its message is shown in a dialog with an OK button.
 */
package com.talbetor.gpa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.NotifyCountCallback2;
import app.network.ApiClient;

import com.google.gson.Gson;
import com.talbetor.gpa.Activity.FunInfo;
import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;
import com.talbetor.gpa.youtubenative.YouTubeNativeActivityDemo;

import java.io.IOException;

import retrofit2.Response;

/**
 * Home screen: one tile per screen, with badges for the Q&A, announcement and video posts that
 * arrived since the counts were last stored.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public TextView qaCountText;
    public TextView rescriptCountText;
    public TextView videoCountText;

    /**
     * Shows the error body's message of a reply without a body, for 400, 401 and 500.
     */
    public static void fetchResponse(MainActivity activity, Response response) throws IOException
    {
        // The error body is read and parsed for every status, including the ones that then get no
        // dialog; string() consumes the body, so it can be read only once.
        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
        int code = response.code();
        // Any other status, such as 404 or 403, shows nothing.
        if (code == 400 || code == 401 || code == 500)
        {
            activity.showErrorDialog(errorResponse.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.preferences = getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        // One editor is made here and kept for the activity's life, so writes through it reach the
        // file only after commit or apply.
        this.preferencesEditor = this.preferences.edit();
        this.qaCountText = findViewById(R.id.qaCountText);
        this.rescriptCountText = findViewById(R.id.rescriptCountText);
        this.videoCountText = findViewById(R.id.videoCountText);
        findViewById(R.id.gpaButton).setOnClickListener(this);
        findViewById(R.id.cgpaButton).setOnClickListener(this);
        findViewById(R.id.qaButton).setOnClickListener(this);
        findViewById(R.id.rescriptButton).setOnClickListener(this);
        findViewById(R.id.videoButton).setOnClickListener(this);
        findViewById(R.id.funButton).setOnClickListener(this);
        findViewById(R.id.profileButton).setOnClickListener(this);
        ApiClient.getClient().create(CreditsAPIs.class).getNotifyCount().enqueue(new NotifyCountCallback2(this));
    }

    /*
     * Each tile opens its screen; the profile opens in display mode.
     */
    @Override
    public void onClick(View v)
    {
        // An id that matches no case does nothing. The video tile opens YouTubeNativeActivityDemo.
        switch (v.getId())
        {
            case R.id.gpaButton:        startActivity(new Intent(this, GpaActivity.class));
                                        break;
            case R.id.cgpaButton:       startActivity(new Intent(this, CgpaActivity.class));
                                        break;
            case R.id.qaButton:         startActivity(new Intent(this, QaActivity.class));
                                        break;
            case R.id.rescriptButton:   startActivity(new Intent(this, RescriptActivity.class));
                                        break;
            case R.id.videoButton:      startActivity(new Intent(this, YouTubeNativeActivityDemo.class));
                                        break;
            case R.id.funButton:        startActivity(new Intent(this, FunInfo.class));
                                        break;
            case R.id.profileButton:    startActivity(new Intent(this, ProfileActivity.class));
                                        break;
        }
    }

    public void showErrorDialog(String errorMessage)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the dialog supplies the window; the message view is then
        // looked up in this layout, not in the dialog.
        View alertLayout = inflater.inflate(R.layout.error_dialog, null);
        TextView msg = (TextView) alertLayout.findViewById(R.id.error_msg);
        msg.setText(errorMessage);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        // Declared final so the anonymous listener below can dismiss it; the OK button belongs to
        // the custom layout and not to the dialog's button bar, so nothing dismisses the dialog
        // automatically.
        final AlertDialog alertDialog = builder.create();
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
