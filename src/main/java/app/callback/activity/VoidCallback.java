/*
 * A Play services completion listener for a Void task that ignores the FunActivity passed in and
 * does nothing on completion.
 */
package app.callback.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.talbetor.gpa.Activity.FunActivity;

public class VoidCallback implements OnCompleteListener<Void> {

    public VoidCallback(FunActivity funActivity) {
    }

    @Override
    public void onComplete(Task<Void> task) {

    }
}
