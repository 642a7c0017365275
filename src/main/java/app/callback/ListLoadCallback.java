/*
 * Retrofit callback for a paged comment list. A non-null body has its content wrapped in a new
 * CommentAdapter, which is stored in the feed's listAdapter and set on the ListView. Errors go to
 * showApiError or to the network dialog.
 */
package app.callback;

import android.widget.ListView;

import app.feed.CommentAdapter;

import com.talbetor.gpa.Class.PagedResponse;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class ListLoadCallback implements retrofit2.Callback
{
    public final HomeFragment home;
    public final ListView listView;

    public ListLoadCallback(HomeFragment home, ListView listView) {
        this.home = home;
        this.listView = listView;
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        if (response.body() != null) {
            List content = ((PagedResponse) response.body()).getContent();
            // The content is cast to ArrayList, so a list of any other type would throw
            // ClassCastException here.
            listView.setAdapter(home.listAdapter = new CommentAdapter((ArrayList) content, home.getContext()));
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
