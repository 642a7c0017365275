package app.callback;

import android.view.Gravity;
import android.widget.Toast;

import i.b_2;

public class DeleteCallback implements i.d_2
{

    public final HomeFragment home;

    public DeleteCallback(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void a(b_2 call, Throwable t)
    {
        home.showErrorDialog("Operation Failed");
        t.printStackTrace();
    }

    /**
     * Shows the toast for any response, error statuses included. The feed is not updated.
     */
    @Override
    public void b(b_2 call, i.n response)
    {
        Toast toast = Toast.makeText(home.y(), "Deleted- Press Back and Come Again", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
