package app.callback;

import android.widget.ListView;

import app.feed.CommentAdapter;

import com.talbetor.gpa.Class.PagedResponse;

import i.b_2;

import java.util.ArrayList;
import java.util.List;

public class ListLoadCallback implements i.d_2
{
    public final HomeFragment home;
    public final ListView listView;

    public ListLoadCallback(HomeFragment home, ListView listView) {
        this.home = home;
        this.listView = listView;
    }

    @Override
    public void b(b_2 call, i.n response) {
        // A null body is sent to showApiError, which shows a dialog only for 400, 401 and 500.
        if (response.b != null) {
            List content = ((PagedResponse) response.b).getContent();
            // The adapter is also stored on home so other code sees this instance. The content
            // must be an ArrayList at runtime, or the cast throws ClassCastException.
            listView.setAdapter(home.listAdapter = new CommentAdapter((ArrayList) content, home.y()));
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
