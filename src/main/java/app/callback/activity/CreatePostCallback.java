/*
 * Finishes a create-post request for CreatePostActivity. A reply with a body shows a centred
 * success toast and leaves the screen through onBackPressed. Any other outcome re-enables the post
 * button so the user can submit again, then shows an error dialog. The dialog text comes from the
 * parsed error body, except that a 401 always gets a fixed login-expired message.
 */
package app.callback.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;

import com.talbetor.gpa.Activity.CreatePostActivity;
import com.talbetor.gpa.Class.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CreatePostCallback implements Callback {

    public final CreatePostActivity activity;


    public CreatePostCallback(CreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Re-enabled on both failure paths, while the success path leaves the screen instead.
        activity.postButton.setEnabled(true);
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Posted Successfully - Press Back and Come Again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.onBackPressed();
        } else {
            activity.postButton.setEnabled(true);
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
                // Execution continues after this dialog, so a second dialog follows below with
                // either the 401 text or the empty ErrorResponse's message.
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }
            int statusCode = response.code();
            // A 401 ignores the parsed body: even a 401 whose body carries a message shows only
            // the fixed login-expired text.
            if (statusCode == 401) {
                activity.showErrorDialog("Login expired For security reason - Verify your Email");
            } else {
                activity.showErrorDialog(errorResponse.getMessage());
            }

        }
    }
}
