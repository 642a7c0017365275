/*
 * Lists page 0 of the server's "Video" posts and opens a tapped entry's videoUrl through an
 * ACTION_VIEW intent. onCreateView sends the request on the unauthenticated client and registers
 * this fragment as both the Retrofit callback and the item-click listener. ApiClient posts
 * callbacks to the main thread, so onResponse can touch the views directly. Rows are built from
 * videos in order, so a tap's position indexes the same list.
 */
package app.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.network.ApiClient;

import com.talbetor.gpa.Class.PagedResponse;
import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.R;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos screen: lists the server's posts of type "Video". A tapped one opens its videoUrl in
 * the app that handles it, the YouTube app or a browser.
 */
public class YoutubeFragment extends Fragment implements Callback<PagedResponse<Post>>, AdapterView.OnItemClickListener {

    public ListView videoList;
    public List<Post> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youtube, container, false);
        videoList = rootView.findViewById(R.id.videoList);
        videoList.setOnItemClickListener(this);
        // Only page 0 is requested; later pages are never fetched.
        ApiClient.getClient().create(CreditsAPIs.class).getPost(0, "Video").enqueue(this);
        return rootView;
    }

    @Override
    public void onResponse(Call<PagedResponse<Post>> call, Response<PagedResponse<Post>> response) {
        // body() is null on a non-2xx reply, and getContext() is null once the fragment is
        // detached, so a reply that arrives after leaving the screen builds no adapter.
        if (response.body() != null && getContext() != null) {
            videos = response.body().getContent();
            List<String> titles = new ArrayList<>();
            for (Post video : videos) {
                titles.add(video.getDescription());
            }
            videoList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        }
    }

    @Override
    public void onFailure(Call<PagedResponse<Post>> call, Throwable t) {
        // Failures are only logged, and the list stays empty.
        t.printStackTrace();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getVideoUrl())));
    }
}
