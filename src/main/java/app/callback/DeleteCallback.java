package app.callback;

import android.view.Gravity;
import android.widget.Toast;

import retrofit2.Call;

public class DeleteCallback implements retrofit2.Callback
{

    public final HomeFragment home;

    public DeleteCallback(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        home.showErrorDialog("Operation Failed");
        t.printStackTrace();
    }

    /**
     * Shows the toast for a successful response and the failure dialog for an error status. The
     * feed is not updated.
     */
    @Override
    public void onResponse(Call call, retrofit2.Response response)
    {
        if (!response.isSuccessful()) {
            home.showErrorDialog("Operation Failed");
            return;
        }
        Toast toast = Toast.makeText(home.getContext(), "Deleted- Press Back and Come Again", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
