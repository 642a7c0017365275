package app.callback;

import c.d.b.c.a.g.a_2;

import com.talbetor.gpa.GpaActivity;

/**
 * The task result is ignored, and the activity is not kept.
 */
public class VoidResultListener implements a_2<Void> {
    public VoidResultListener(GpaActivity gpaActivity) {
    }

    @Override
    public void a(c.d.b.c.a.g.r<Void> task) {
    }
}
