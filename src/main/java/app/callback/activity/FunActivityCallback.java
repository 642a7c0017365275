/*
 * A Retrofit callback whose constructor, onFailure and onResponse all ignore their arguments, so
 * every outcome of the call is discarded.
 */
package app.callback.activity;

import com.talbetor.gpa.Activity.FunActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunActivityCallback implements Callback {

    public FunActivityCallback(FunActivity activity) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onResponse(Call call, Response response) {
    }
}
