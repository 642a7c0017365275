/*
 * Retrofit callback that fills the GPA screen with the returned mark sheets. With a body, it
 * stores the list, swaps the loading animation for the grade box, shows one row per subject and
 * then fills the grade spinners. On failure, it brings back the Proceed button.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.talbetor.gpa.Class.MarkSheet;
import com.talbetor.gpa.GpaActivity;

import retrofit2.Call;

import java.util.List;

public class MarkSheetListCallback implements retrofit2.Callback<List<MarkSheet>> {

    public final GpaActivity activity;

    public MarkSheetListCallback(GpaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<MarkSheet>> call, retrofit2.Response<List<MarkSheet>> response) {
        // A null body changes nothing on screen, so the loading animation stays visible.
        if (response.body() != null) {
            int i = 0;
            activity.markSheets = response.body();
            activity.loadingGif.setVisibility(View.GONE);
            activity.gpaBox.setVisibility(View.VISIBLE);
            List<MarkSheet> markSheets = activity.markSheets;
            // Subject i fills rows[i] and subjectLabels[i], so the third subject shows in row 2 as
            // name, " -", code. Both arrays need at least as many entries as there are subjects.
            for (MarkSheet subject : markSheets) {
                activity.rows[i].setVisibility(View.VISIBLE);
                activity.subjectLabels[i].setText(subject.getSubject()+" -"+subject.getSubjectCode());
                i++;
            }
            activity.populateGradeSpinners();
            System.out.print(response.body());
        }
    }

    @Override
    public void onFailure(Call<List<MarkSheet>> call, Throwable t) {
        System.out.print("errrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
        t.printStackTrace();
        // The loading animation gives way to the Proceed button again, so the user can retry.
        activity.loadingGif.setVisibility(View.GONE);
        activity.proceedButton.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "Network Error -Try again", Toast.LENGTH_LONG).show();
    }


}
