package app.callback.activity;

import android.view.Gravity;
import android.widget.Toast;

import c.d.d.c0.o;
import c.d.d.c_2;
import c.d.d.e_2;
import c.d.d.x;

import com.talbetor.gpa.Activity.CreatePostActivity;
import com.talbetor.gpa.Class.ErrorResponse;

import i.b_2;
import i.d_2;
import i.n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Handles the create-post result. Success shows a centered toast and leaves the screen. Failure
 * re-enables the post button and shows an error dialog.
 */
public class CreatePostCallback implements d_2 {

    public final CreatePostActivity activity;


    public CreatePostCallback(CreatePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        // Re-enabled so the post can be sent again after a failed request.
        activity.postButton.setEnabled(true);
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
        t.printStackTrace();
    }

    @Override
    public void b(b_2 call, n response) {
        if (response.b != null) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "Posted Successfully - Press Back and Come Again", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Leaves the screen. The toast tells the user to come back to see the post.
            activity.onBackPressed();
        } else {
            activity.postButton.setEnabled(true);
            // Gson with default settings, used to parse the error body
            o excluder = o.d;
            x longPolicy = x.DEFAULT;
            c_2 namingPolicy = c_2.IDENTITY;
            HashMap instanceCreators = new HashMap<>();
            ArrayList factories = new ArrayList<>();
            ArrayList hierarchyFactories = new ArrayList<>();
            ArrayList allFactories = new ArrayList<>();
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            allFactories.addAll(hierarchyFactories);
            e_2 gson = new e_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false,
                    longPolicy, allFactories);
            // The default object keeps getMessage callable if reading the body throws.
            ErrorResponse errorResponse = new ErrorResponse();
            try {
                errorResponse = gson.b(
                        response.c.M(), ErrorResponse.class);
            } catch (IOException ioException) {
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }
            int statusCode = response.a.d;
            // 401 shows a fixed login-expired text instead of the parsed message.
            if (statusCode == 401) {
                activity.showErrorDialog("Login expired For security reason - Verify your Email");
            } else {
                activity.showErrorDialog(errorResponse.getMessage());
            }

        }
    }
}
