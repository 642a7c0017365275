package app.callback.activity;

import c.d.d.c0.o;
import c.d.d.c_2;
import c.d.d.e_2;
import c.d.d.x;

import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.User;

import i.b_2;
import i.d_2;
import i.n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Handles the profile update result. Success stores the user fields and the Authorization header
 * in preferences, then leaves the screen.
 */
public class ProfileUpdateCallback implements d_2 {

    public final ProfileActivity activity;


    public ProfileUpdateCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        activity.showErrorDialog("Network Error -Try again or Contact support@app.example");

    }

    @Override
    public void b(b_2 call, n response) {
        // Read up front and stored alongside the profile fields on success.
        String authToken = response.a.g.a("Authorization");
        if (response.b != null) {
            User student = (User) response.b;
            // emailId and role come from the response user. Name, college, degree, course and end
            // year come from activity.student.
            activity.preferencesEditor.putString("emailId", student.getEmailId());
            activity.preferencesEditor.putString("role", student.getRole().name());
            activity.preferencesEditor.putString("userName", activity.student.getName());
            activity.preferencesEditor.putString("clgName", activity.student.getCollegeName());
            activity.preferencesEditor.putString("degreeName", activity.student.getDegree());
            activity.preferencesEditor.putString("courseName", activity.student.getCourse());
            activity.preferencesEditor.putString("endYear", activity.student.getCourseEndYear());
            activity.preferencesEditor.putString("Authorization", authToken);
            // commit writes synchronously, so the values are saved before the screen is left.
            activity.preferencesEditor.commit();
            activity.onBackPressed();
        } else {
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
            ErrorResponse errorResponse = new ErrorResponse();
            try {
                errorResponse = gson.b(
                        response.c.M(), ErrorResponse.class);
            } catch (IOException ioException) {
                activity.showErrorDialog("Network Error -Try again or Contact support@app.example");
            }
            // 500 and 400 show the parsed message, and 401 shows a fixed login-expired text. Any
            // other status returns without this dialog.
            int statusCode = response.a.d;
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
