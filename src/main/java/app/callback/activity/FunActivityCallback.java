package app.callback.activity;

import com.talbetor.gpa.Activity.FunActivity;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Ignores both failure and response. The activity argument is not kept.
 */
public class FunActivityCallback implements d_2 {

    public FunActivityCallback(FunActivity activity) {
    }

    @Override
    public void a(b_2 call, Throwable t) {
    }

    @Override
    public void b(b_2 call, n response) {
    }
}
