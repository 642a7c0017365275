/*
 * Lets a user write a text post and send it to the server as a "QA" type post. onCreate binds the
 * views and keeps a live character count. onClick checks the text length, then looks for an
 * "Authorization" key in the "futenPref" preferences. With that key it builds an authorised
 * Retrofit client and enqueues the post with CreatePostCallback. Without it, it calls
 * showErrorDialog, whose verify button leads to ProfileActivity in edit mode.
 */
package com.talbetor.gpa.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import app.callback.activity.CreatePostCallback;
import app.network.ApiClient;
import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.R;

import retrofit2.Retrofit;

public class CreatePostActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView closeImage;
    public Button postButton;
    public EditText contentInput;
    public TextView limitText;

    public SharedPreferences preferences;

    /**
     * Holds the text of the last post attempt; it is read again from the input on each tap of the
     * post button.
     */
    public String content;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.close :       onBackPressed();
                                    break;
            // flag starts at 1 and drops to 0 when the content is too short, which ends this case
            // before any preference or network work.
            case R.id.post :    int flag = 1;
                                    content = contentInput.getText().toString();
                                    // Fewer than 10 characters is rejected, so "Hello" (5) gets an
                                    // error on the field while "Hello world" (11) goes on.
                                    if (content.length() < 10)
                                    {
                                        contentInput.setError("Inappropriate content");
                                        flag = 0;
                                    }
                                    if (flag == 0)
                                        break;
                                    preferences = getSharedPreferences("futenPref", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                                    // Only the presence of the key is checked here; its stored
                                    // value is what the authorised client is built with below.
                                    if (!preferences.contains("Authorization"))
                                    {
                                        // This message contains "Verify your Email", which makes
                                        // showErrorDialog hide OK and show the verify button
                                        // instead.
                                        showErrorDialog("For security reason - Complete your profile and Verify your Email");
                                    }
                                    else
                                    {
                                        // Disabled before the request is enqueued so further taps
                                        // cannot send the same post again; nothing in this class
                                        // enables it again.
                                        postButton.setEnabled(false);
                                        Retrofit retrofit = new ApiClient().getAuthClient(preferences.getString("Authorization",""));
                                        Post post = new Post(content);
                                        post.setType("QA");
                                        retrofit.create(CreditsAPIs.class).postContent(post).enqueue(new CreatePostCallback(CreatePostActivity.this));
                                    }
                                    break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);

        contentInput = (EditText) findViewById(R.id.postET);
        limitText = (TextView) findViewById(R.id.allowed_limit);

        closeImage = (ImageView) findViewById(R.id.close);
        closeImage.setOnClickListener(this);

        postButton = (Button) findViewById(R.id.post);
        postButton.setOnClickListener(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length of the input on every change, e.g. "12" after twelve
                // characters.
                limitText.setText(""+charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        contentInput.addTextChangedListener(watcher);

    }

    /**
     * Builds a custom dialog from the error_dialog layout showing errorMsg. OK only dismisses it;
     * when the message contains "Verify your Email", OK is hidden and the verify button is shown
     * in its place.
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
        // The background is set on the window before show, so the dialog appears with the
        // round_dialog drawable.
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));

        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        Button verifyButton = (Button) dialogView.findViewById(R.id.verfiy);
        if (errorMsg.contains("Verify your Email")) {
            okButton.setVisibility(View.GONE);
            verifyButton.setVisibility(View.VISIBLE);
        }
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Starts ProfileActivity with intentAction "edit", which its onCreate reads to
                // open straight on the edit box.
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                intent.putExtra("intentAction", "edit");
                startActivity(intent);
            }
        });

        alertDialog.show();
    }

}
