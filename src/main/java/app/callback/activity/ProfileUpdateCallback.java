/*
 * Finishes a profile update request for ProfileActivity. When the reply has a body, the user's
 * details and the reply's Authorization header are written to the activity's preferences,
 * committed, and the screen is left. On an error reply the error body is parsed and a dialog
 * chosen by status code is shown. Transport failures show the network error dialog.
 */
package app.callback.activity;

import com.google.gson.Gson;

import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ProfileUpdateCallback implements Callback {

    public final ProfileActivity activity;


    public ProfileUpdateCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");

    }

    @Override
    public void onResponse(Call call, Response response) {
        // Read before the body check, but only the success branch stores it, replacing the saved
        // token with the one this reply carries.
        String authToken = response.headers().get("Authorization");
        if (response.body() != null) {
            User student = (User) response.body();
            // Email and role come from the server's User, while name, college, degree, course and
            // end year come from the activity's own student object.
            activity.preferencesEditor.putString("emailId", student.getEmailId());
            // getRole() returns an enum, which is stored by its constant name.
            activity.preferencesEditor.putString("role", student.getRole().name());
            activity.preferencesEditor.putString("userName", activity.student.getName());
            activity.preferencesEditor.putString("clgName", activity.student.getCollegeName());
            activity.preferencesEditor.putString("degreeName", activity.student.getDegree());
            activity.preferencesEditor.putString("courseName", activity.student.getCourse());
            activity.preferencesEditor.putString("endYear", activity.student.getCourseEndYear());
            activity.preferencesEditor.putString("Authorization", authToken);
            activity.preferencesEditor.commit();
            activity.onBackPressed();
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
                // Execution continues after this dialog, so a 500 or 400 then also shows the empty
                // ErrorResponse's message.
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }
            // Only 500, 400 and 401 produce a dialog. The first two show the server message and
            // 401 shows fixed text, while any other code, such as 404, returns without one.
            int statusCode = response.code();
            String errorMessage;
            if (statusCode == 500) {
                errorMessage = errorResponse.getMessage();
            } else if (statusCode == 400) {
                errorMessage = errorResponse.getMessage();
            } else if (statusCode == 401) {
                errorMessage = "Login expired For security reason - Verify your Email";
            } else {
                return;
            }
            activity.showErrorDialog(errorMessage);
        }
    }
}
