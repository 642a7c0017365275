package app.callback.activity;

import c.d.b.c.a.g.a_2;
import c.d.b.c.a.g.r;

import com.talbetor.gpa.Activity.FunActivity;

/**
 * Takes no action on the given task. The constructor argument is not kept.
 */
public class VoidCallback implements a_2<Void> {

    public VoidCallback(FunActivity funActivity) {
    }

    @Override
    public void a(r<Void> task) {

    }
}
