package app.callback;

import android.view.View;

import com.talbetor.gpa.Class.MarkSheet;
import com.talbetor.gpa.GpaActivity;

import i.b_2;

import java.util.List;

public class MarkSheetListCallback implements i.d_2<List<MarkSheet>> {

    public final GpaActivity activity;

    public MarkSheetListCallback(GpaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(b_2<List<MarkSheet>> call, i.n<List<MarkSheet>> response) {
        // With a null body, nothing changes, and the loading indicator and box stay as they were.
        if (response.b != null) {
            int i = 0;
            activity.markSheets = response.b;
            activity.loadingGif.setVisibility(View.GONE);
            activity.gpaBox.setVisibility(View.VISIBLE);
            List<MarkSheet> markSheets = activity.markSheets;
            for (MarkSheet subject : markSheets) {
                // Rows are filled by index. More sheets than rows throws
                // ArrayIndexOutOfBoundsException.
                activity.rows[i].setVisibility(View.VISIBLE);
                // The label reads like "Maths -MA101".
                activity.subjectLabels[i].setText(subject.getSubject()+" -"+subject.getSubjectCode());
                i++;
            }
            // Runs after markSheets and the labels are set.
            activity.populateGradeSpinners();
            System.out.print(response.b);
        }
    }

    @Override
    public void a(b_2<List<MarkSheet>> call, Throwable t) {
        System.out.print("errrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
        t.printStackTrace();
    }


}
