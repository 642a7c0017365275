package app.callback;

import c.d.b.c.a.g.a_2;

import com.talbetor.gpa.GpaActivity;

public class SetGpaResultListener implements a_2<c.d.b.c.a.e.a_2> {
    public final GpaActivity activity;

    public SetGpaResultListener(GpaActivity gpaActivity) {
        activity = gpaActivity;
    }

    @Override
    public void a(c.d.b.c.a.g.r<c.d.b.c.a.e.a_2> task) {
        // interstitialAd is set only when task.f() is true. Otherwise the earlier value stays.
        if (task.f()) {
            activity.interstitialAd = (c.d.b.c.a.e.a_2) task.e();
        }
    }
}
