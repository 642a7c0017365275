/*
 * Task completion listener that takes a GpaActivity, keeps nothing and does nothing on completion.
 */
package app.callback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.talbetor.gpa.GpaActivity;

public class VoidResultListener implements OnCompleteListener<Void> {
    public VoidResultListener(GpaActivity gpaActivity) {
    }

    @Override
    public void onComplete(Task<Void> task) {
    }
}
