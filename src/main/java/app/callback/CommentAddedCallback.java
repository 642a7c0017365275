/*
 * Retrofit callback for the add-comment request that CommentSubmitListener sends. A non-null body
 * shows a centred toast, an empty body goes to HomeFragment.showApiError, and a transport failure
 * opens the feed's network error dialog.
 */
package app.callback;

import android.view.Gravity;
import android.widget.Toast;

import retrofit2.Call;

public class CommentAddedCallback implements retrofit2.Callback
{
    public final HomeFragment home;

    public CommentAddedCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        // Retrofit gives a null body for error statuses, whose content is left in errorBody() for
        // showApiError to read.
        if (response.body() != null) {
            Toast toast = Toast.makeText(home.getContext(), "Comment Added", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            HomeFragment.showApiError(home, response);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        home.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        t.printStackTrace();
    }
}
