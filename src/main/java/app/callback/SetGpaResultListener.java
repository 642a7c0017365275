package app.callback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import com.talbetor.gpa.GpaActivity;

public class SetGpaResultListener implements OnCompleteListener<ReviewInfo> {
    public final GpaActivity activity;

    public SetGpaResultListener(GpaActivity gpaActivity) {
        activity = gpaActivity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // reviewInfo is set only when the task is successful. Otherwise the earlier value stays.
        if (task.isSuccessful()) {
            activity.reviewInfo = task.getResult();
        }
    }
}
