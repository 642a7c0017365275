package app.callback;

import android.view.Gravity;
import android.widget.Toast;

import i.b_2;

public class CommentAddedCallback implements i.d_2
{
    public final HomeFragment home;

    public CommentAddedCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void b(b_2 call, i.n response) {
        // Success is judged only by a non-null body. Any other reply goes to showApiError, which
        // stays silent outside 400, 401 and 500.
        if (response.b != null) {
            Toast toast = Toast.makeText(home.y(), "Comment Added", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            HomeFragment.showApiError(home, response);
        }
    }

    @Override
    public void a(b_2 call, Throwable t) {
        home.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        t.printStackTrace();
    }
}
