/*
 * Fragment that shows a paged feed of posts in a RecyclerView, with native ads mixed in, plus
 * delete and error dialogs. onCreateView builds the list, starts the ad loader and installs the
 * scroll listener. onResume asks for the first page while the adapter is empty, and the loadPosts
 * callback appends posts, updates currentPage and totalPages, and decides whether paging may go
 * on. isLoading, endReached, currentPage and totalPages are shared between loadPosts and the
 * scroll listener, while the ad listeners read adLoader and nativeAds. Login state means only that
 * the "futenPref" preferences hold an Authorization key.
 */
package app.callback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.CommentAdapter;
import app.feed.CommentScrollListener;
import app.feed.PostAdapter;
import app.network.ApiClient;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;

import com.talbetor.gpa.Activity.CreatePostActivity;
import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.PagedResponse;
import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.R;
import com.talbetor.gpa.ServiceInterface.CreditsAPIs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeFragment<T> extends Fragment {
    public ProgressBar progressBar;

    /**
     * Set true in loadMore before a page is requested, and reset to false in both the response and
     * failure branches of the loadPosts callback.
     */
    public boolean isLoading = false;
    /**
     * Becomes true when the server reports the last page, or when loadMore is asked for an index
     * past it. It is never reset here, so paging stops for the fragment's lifetime.
     */
    public boolean endReached = false;

    /**
     * Starts at 3 until the first response overwrites it with the server's total page count.
     * loadMore compares against totalPages - 1.
     */
    public int totalPages = 3;
    /**
     * Page sent by loadPosts. After each response it holds the page number the server reported.
     */
    public int currentPage = 0;
    /**
     * Post category sent with every page request. onCreateView sets it from the host activity.
     */
    public String postType = "QA";

    public OnFragmentInteractionListener listener;
    public RecyclerView recyclerView;
    public PostAdapter postAdapter;
    public CommentAdapter listAdapter;
    public FloatingActionButton fab;
    public AdLoader adLoader;
    /**
     * Filled by NativeAdLoadListener. addFirstNativeAd only ever places index 0 into the feed.
     */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Holds the Authorization token, plus one entry per liked post, keyed by the post id as a
     * string.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Turns an HTTP error response into a dialog. The error body is parsed with Gson into
     * ErrorResponse. Status 400 or 500 shows the server's message, and 401 shows a fixed text
     * whose "Verify your Email" phrase brings up the verify button in showErrorDialog.
     */
    public static void showApiError(HomeFragment feed, Response result)
    {
        HashMap creators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList extraFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(extraFactories);
        Gson gson = new Gson();
        ErrorResponse errorResponse = new ErrorResponse();
        try {
            // If reading the body throws an IOException, the blank ErrorResponse created above
            // stays in place.
            errorResponse = gson.fromJson(result.errorBody().string(), ErrorResponse.class);
            // An empty body parses to null, and the empty instance stands in for it.
            if (errorResponse == null) {
                errorResponse = new ErrorResponse();
            }
        } catch (IOException e) {
            feed.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        }
        String msg = "";
        switch (result.code())
        {
            case 400:
                msg = errorResponse.getMessage();
                break;
            case 401:
                msg = "Login expired For security reason - Verify your Email";
                break;
            case 500:
                msg = errorResponse.getMessage();
                break;
            default:
                // Any other status, such as 403 or 404, returns without showing a dialog.
                return;
        }
        feed.showErrorDialog(msg);
    }
    /**
     * Appends the first collected native ad to the end of the post adapter's items. Both ad
     * listeners call it once the loader is idle, and nothing happens while nativeAds is empty.
     */
    public static void addFirstNativeAd(HomeFragment feed) {
        if (feed.nativeAds.size() > 0) {
            ArrayList<Object> mixedList = new ArrayList<>();
            mixedList.add(feed.nativeAds.get(0));   // only the first ad is added
            feed.postAdapter.appendItems(mixedList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_forum, container, false);
        recyclerView =  rootView.findViewById(R.id.recyclerViewQA);
        // A vertical, non-reversed layout. The same manager is handed to the scroll listener
        // below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = rootView.findViewById(R.id.main_progress);
        FragmentActivity activity = getActivity();
        String adUnitId = getResources().getString(R.string.ad_unit_id);
        // The loader uses the unit id from resources. Loaded native ads go to NativeAdLoadListener
        // and load failures to AdLoadFailListener, and both reach back into this fragment.
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        NativeAdLoadListener nativeAdListener = new NativeAdLoadListener(this);
        builder.forUnifiedNativeAd(nativeAdListener);

        AdLoadFailListener adListener = new AdLoadFailListener(this);
        builder.withAdListener(adListener);

        // Stored in the field before loadAds runs, because both ad listeners read home.adLoader
        // when their events arrive.
        AdLoader adLoader = builder.build();
        this.adLoader = adLoader;
        AdRequest adRequest = new AdRequest.Builder().build();
        if (this.adLoader != null) {
            // Asks for up to two native ads with one request.
            this.adLoader.loadAds(adRequest, 2);
        }
        // The adapter starts empty. Posts are fetched by onResume, which runs after onCreateView.
        this.postAdapter = new PostAdapter(this.getContext(), R.layout.post_list_item);
        this.recyclerView.setAdapter(this.postAdapter);
        // rootView is handed over as the anchor view for popups raised by post actions.
        this.postAdapter.listener = new PostActionHandler(this, rootView);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Creating a post needs an Authorization key. Without one, the user gets the verify-email
        // dialog instead of CreatePostActivity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isUserLoggedIn()) {
                    showErrorDialog("For security reason - Complete your profile and Verify your Email");
                } else {
                    Intent intent = new Intent(getContext(), CreatePostActivity.class);
                    startActivity(intent);
                }
            }
        });
        /** Shared preference Hook*/
        prefs = getActivity().getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The host activity's simple class name picks the feed. RescriptActivity shows
        // announcements and hides the create button, QaActivity shows QA posts, and any other host
        // keeps the default "QA".
        switch (getActivity().getClass().getSimpleName()) {
            case "RescriptActivity":
                postType = "Announcement";
                fab.hide();
                break;
            case "QaActivity":
                postType = "QA";
                break;
        }
        // Loads more posts from the server while scrolling
        CommentScrollListener scrollListener = new ScrollListener(this, layoutManager) {
            // Gets a page index from CommentScrollListener. With totalPages 3, only indexes 0 and
            // 1 call loadPosts, and index 2 or higher sets endReached.
            @Override
            public void loadMore(int current_page) {
                // Load the next page while more pages remain
                if (current_page < (totalPages - 1) && !endReached) {
                    postAdapter.showLoading();
                    // Set isLoading = true so listener knows to ignore future refreshes
                    isLoading = true;
                    loadPosts();
                    postAdapter.hideLoading();
                } else {
                    endReached = true;
                    postAdapter.hideLoading();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter means no page has arrived yet. Returning to a feed that already has
        // items does not fetch again.
        boolean isEmpty = postAdapter.getItemCount() == 0;
        if(isEmpty)
        {
       // The bar is hidden in loadPosts' callback, once the posts or the error arrive.
       progressBar.setVisibility(ProgressBar.VISIBLE);
       loadPosts();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener. Any other host throws
        // when the fragment is attached, before onCreateView runs.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**Delete PopUp
     *
     */
    public void showDeleteConfirmation(final long postId)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view =  inflater.inflate(R.layout.dialog_delete_confirmation, null);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
        alertbox.setView(view);
        final AlertDialog dialog = alertbox.create();
        Button yesBtn = view.findViewById(R.id.delete_confirm);
        // The Yes button closes the dialog before anything else. A logged-out user then gets the
        // verify-email dialog and no request is sent. Otherwise deletePost goes out with the
        // stored token.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!isUserLoggedIn()) {
                    showErrorDialog("For security reason - Complete your profile and Verify your Email");
                } else {
                    ApiClient client = new ApiClient();
                    Retrofit authApi = client.getAuthClient(prefs.getString("Authorization", ""));
                    // DeleteCallback only reports the result. The feed is not changed here.
                    authApi.create(CreditsAPIs.class).deletePost(postId).enqueue(new DeleteCallback(HomeFragment.this));
                }
            }
        });
        Button noBtn = view.findViewById(R.id.cancel_delete);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests page currentPage of postType. It uses the plain client when no Authorization key is
     * stored and the token client otherwise, and the callback clears isLoading and the progress
     * bar in both outcomes.
     */
    public void loadPosts()
    {
        ApiClient client;
        Retrofit authApi;
        if(!isUserLoggedIn()) {
            authApi = ApiClient.getClient();
        }
        else {
            client = new ApiClient();
            authApi = client.getAuthClient(prefs.getString("Authorization", ""));
        }
        authApi.create(CreditsAPIs.class).getPost(currentPage, postType).enqueue(new Callback<PagedResponse<Post>>() {
                @Override
                public void onResponse(Call<PagedResponse<Post>> call, Response<PagedResponse<Post>> response)
                {
                    // The page has arrived, so the scroll listener may ask for the next one.
                    isLoading = false;
                    progressBar.setVisibility(ProgressBar.GONE);
                    if (response.body() != null) {
                        PagedResponse<Post> posts = response.body();
                        PostAdapter postAdapter = HomeFragment.this.postAdapter;
                        List<Post> postsData = posts.getContent();
                        for (Post post : postsData)
                        {
                            // A preference stored under the post's id marks the post as liked. For
                            // example, a present key "42" sets youLiked on post 42, and missing
                            // keys leave the flag as the server sent it.
                            if(prefs.getString(String.valueOf(post.getId()),null)!=null)
                            {
                                post.setYouLiked(true);
                            }
                        }
                        postAdapter.appendItems(postsData);
                        // The server's page numbers replace the local counters and are narrowed to
                        // int by the casts.
                        currentPage = (int) posts.getCurrentPage();
                        totalPages = (int) posts.getTotalPage();
                        // With currentPage 0 and totalPages 3, 0 < 2 holds, so a footer
                        // placeholder is added. With currentPage 2, 2 < 2 fails and endReached is
                        // set.
                        if (currentPage < (totalPages - 1)) {
                            // A placeholder item shows the loading footer
                            postAdapter.showProgress = true;
                            postAdapter.items.add(new Object());
                            // The placeholder is the last item, so one insertion is reported at
                            // its index. For example, 10 items give position 9.
                            int position = postAdapter.items.size() - 1;
                            postAdapter.notifyItemRangeInserted(position, 1);
                        } else {
                            endReached = true;
                        }
                    } else {
                       showApiError(HomeFragment.this, response);
                    }
                }

                @Override
                public void onFailure(Call<PagedResponse<Post>> call, Throwable t) {
                    isLoading = false;
                    progressBar.setVisibility(ProgressBar.GONE);
                    HomeFragment.this.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
                    t.printStackTrace();
                }
            });
    }
    /**
     * Reopens the preferences and the editor on each call, so it needs an attached activity. Only
     * the presence of the key counts, so a stored empty string still reads as logged in.
     */
    public final boolean isUserLoggedIn() {
        boolean loggedIn;
        prefs = getActivity().getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (!prefs.contains("Authorization")) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }
    /**
     * Builds the shared error dialog from error_dialog with the given text on a rounded
     * background. The verify button closes the dialog and opens ProfileActivity with intentAction
     * "edit".
     */
    public void showErrorDialog(String errorMsg) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view =  inflater.inflate(R.layout.error_dialog, null);
        TextView errorText = view.findViewById(R.id.error_msg);
        errorText.setText(errorMsg);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
        Dialog alertDialog = new Dialog(getContext());
        alertbox.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));
        final AlertDialog dialog = alertbox.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_dialog));
        Button yesBtn = view.findViewById(R.id.ok);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button verifyBtn = view.findViewById(R.id.verfiy);
        // The 401 text in showApiError and the not-logged-in texts both contain this phrase, so
        // they show the verify button instead of OK.
        if (errorMsg.contains("Verify your Email")) {
            yesBtn.setVisibility(View.GONE);
            verifyBtn.setVisibility(View.VISIBLE);
        }
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Open the user profile in editing mode
                Intent intent = new Intent(HomeFragment.this.getContext(), ProfileActivity.class);
                intent.putExtra("intentAction", "edit");
                HomeFragment.this.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * The host activity must implement this interface, and onAttach enforces that. It declares no
     * methods.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * The adapter's listener: the feed that handles post actions and the view that anchors the
     * comment popup.
     */
    public static class PostActionHandler implements PostAdapter.OnPostActionListener {
        public HomeFragment fragment;
        public View anchorView;

        public PostActionHandler(HomeFragment fragment, View anchorView) {
            this.fragment = fragment;
            this.anchorView = anchorView;
        }
    }

    /**
     * The feed's scroll listener. CommentScrollListener pages through homeFragment.
     */
    public abstract static class ScrollListener extends CommentScrollListener {
        /**
         * The fragment whose paging state the anonymous subclass in onCreateView reads and
         * changes.
         */
        public HomeFragment homeFragment;

        public ScrollListener(HomeFragment homeFragment, LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.homeFragment = homeFragment;
        }

        /**
         * Receives the page index to load. The subclass in onCreateView decides whether to request
         * it.
         */
        public abstract void loadMore(int current_page);
    }
}
