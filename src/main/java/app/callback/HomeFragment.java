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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.CommentAdapter;
import app.feed.CommentScrollListener;
import app.feed.PostAdapter;
import app.network.ApiClient;

import c.d.b.a.f.a.a30;
import c.d.b.a.f.a.cb0;
import c.d.b.a.f.a.e20;
import c.d.b.a.f.a.h30;
import c.d.b.a.f.a.k20;
import c.d.b.a.f.a.k30;
import c.d.b.a.f.a.p20;
import c.d.b.a.f.a.u20;
import c.d.b.a.f.a.ug0;
import c.d.b.a.f.a.x40;
import c.d.d.x;

import com.talbetor.gpa.Activity.CreatePostActivity;
import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.ErrorResponse;
import com.talbetor.gpa.Class.PagedResponse;
import com.talbetor.gpa.Class.Post;
import com.talbetor.gpa.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Feed of posts for postType, paged from the server, with one native ad appended. Also owns the
 * error and delete dialogs. The host context must implement OnFragmentInteractionListener.
 */
public class HomeFragment<T> extends Fragment {
    public ProgressBar progressBar;

    public boolean isLoading = false;
    public boolean endReached = false;

    /**
     * These hold only until the first reply, which overwrites both with the server's values.
     */
    public int totalPages = 3;
    public int currentPage = 0;
    public String postType = "QA";

    public OnFragmentInteractionListener listener;
    public RecyclerView recyclerView;
    public PostAdapter postAdapter;
    public CommentAdapter listAdapter;
    public FloatingActionButton fab;
    public c.d.b.a.a.b_2 adLoader;
    public List<c.d.b.a.a.l.j> nativeAds = new ArrayList<>();

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Shows the error body's message for 400 and 500 and a fixed login message for 401. Any other
     * status shows nothing.
     */
    public static void showApiError(HomeFragment feed, i.n result)
    {
        c.d.d.c0.o exclusion = c.d.d.c0.o.d;
        x longPolicy = x.DEFAULT;
        c.d.d.c_2 namingPolicy = c.d.d.c_2.IDENTITY;
        HashMap creators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList extraFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        // Both source lists are empty, so the reverse and the merge leave allFactories empty.
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(extraFactories);
        c.d.d.e_2 gson = new c.d.d.e_2(exclusion, namingPolicy, creators, false, false, false, true, false, false, false, longPolicy, allFactories);
        // If reading the body throws IOException, the network dialog is shown and this empty
        // ErrorResponse goes on to the status switch.
        ErrorResponse errorResponse = new ErrorResponse();
        try {
            errorResponse = gson.b(result.c.M(), ErrorResponse.class);
        } catch (IOException e) {
            feed.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        }
        String msg = "";
        switch (result.a.d)
        {
            case 400:
                msg = errorResponse.getMessage();
                break;
            // This message contains "Verify your Email", which makes showErrorDialog show the
            // verify button instead of OK.
            case 401:
                msg = "Login expired For security reason - Verify your Email";
                break;
            case 500:
                msg = errorResponse.getMessage();
                break;
            default:
                return;
        }
        feed.showErrorDialog(msg);
    }
    /**
     * Appends only the first loaded ad after the items already in the adapter. Nothing happens
     * with no ads.
     */
    public static void addFirstNativeAd(HomeFragment feed) {
        if (feed.nativeAds.size() > 0) {
            ArrayList<Object> mixedList = new ArrayList<>();
            mixedList.add(feed.nativeAds.get(0));   // only the first ad is added
            feed.postAdapter.appendItems(mixedList);
        }
    }

    @Override
    public void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
        if (f != null) {
            f.getString("param1");
            f.getString("param2");
        }
    }

    @Override
    public View S(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_forum, container, false);
        recyclerView =  rootView.findViewById(R.id.recyclerViewQA);
        u();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        b.s.b.k animator = new b.s.b.k();
        recyclerView.setItemAnimator(animator);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = rootView.findViewById(R.id.main_progress);
        b.m.a.e_2 activity = u();
        String adUnitId = G().getString(R.string.ad_unit_id);
        // The context is checked here, before the builder is made from it.
        c.d.b.a.b.a_2.i(activity, "context cannot be null");
        p20 clientFactory = a30.i.b;
        ug0 adapterCreator = new ug0();
        k30 builder = (k30) new u20(clientFactory, activity, adUnitId, adapterCreator).b(activity, false);
        NativeAdLoadListener nativeAdListener = new NativeAdLoadListener(this);
        // A failed listener registration is only logged, and the loader is still built.
        try {
            builder.g5(new cb0(nativeAdListener));
        } catch (RemoteException e) {
            c.d.b.a.b.a_2.p1("Failed to add google native ad listener", e);
        }

        AdLoadFailListener adListener = new AdLoadFailListener(this);
        try {
            builder.y1(new e20(adListener));
        } catch (RemoteException e) {
            c.d.b.a.b.a_2.p1("Failed to set AdListener.", e);
        }

        c.d.b.a.a.b_2 adLoader;
        try {
            h30 loaderBinder = builder.M5();
            adLoader = new c.d.b.a.a.b_2(activity, loaderBinder);
        } catch (RemoteException e) {
            c.d.b.a.b.a_2.i1("Failed to build AdLoader.", e);
            adLoader = null;
        }
        // Stored on the fragment because both ad listeners query it to decide when to insert the
        // ad.
        this.adLoader = adLoader;
        c.d.b.a.a.c_2 adRequest = new c.d.b.a.a.c_2.a_2().a();
        x40 requestData = adRequest.a;
        try {
            this.adLoader.b.P1(k20.a(this.adLoader.a, requestData), 2);
        } catch (RemoteException e) {
            c.d.b.a.b.a_2.i1("Failed to load ads.", e);
        }
        this.postAdapter = new PostAdapter(this.y(), R.layout.post_list_item);
        this.recyclerView.setAdapter(this.postAdapter);
        this.postAdapter.listener = new PostAdapter.OnPostActionListener() {
        };
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a post needs the Authorization pref. Without it the verify-email dialog
                // opens instead.
                if (!isUserLoggedIn()) {
                    showErrorDialog("For security reason - Complete your profile and Verify your Email");
                } else {
                    Intent intent = new Intent(y(), CreatePostActivity.class);
                    o0(intent);
                }
            }
        });
        /** Shared preference Hook*/
        prefs = u().getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The branch is chosen by the host activity's simple class name, so renaming those classes
        // changes it. Any other host keeps "QA".
        switch (u().getClass().getSimpleName()) {
            case "RescriptActivity":
                postType = "Announcement";
                fab.h(null,true);
                break;
            case "QaActivity":
                postType = "QA";
                break;
        }
        // Loads more posts from the server while scrolling
        CommentScrollListener scrollListnr = new CommentScrollListener(layoutManager) {
            @Override
            public void loadMore(int current_page) {
                // Load the next page while more pages remain
                if (current_page < (totalPages - 1) && !endReached) {
                    // hideLoading runs as soon as loadPosts returns. The page itself is appended
                    // in its response callback.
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
        // The listener list may not exist yet, so it is created before the first add.
        if (recyclerView.i0 == null) {
            recyclerView.i0 = new ArrayList<>();
        }
        recyclerView.i0.add(scrollListnr);
        return rootView;
    }

    @Override
    public void V() {
        this.C = true;
    }

    @Override
    public void Y() {
        this.C = true;
    }

    @Override
    public void Z() {
        this.C = true;
        // The first page loads only when the adapter holds no items, so a repeat call on a filled
        // feed appends nothing.
        boolean isDataFilled = postAdapter.a() == 0 ? true : false;
        if(isDataFilled)
        {
       // The bar is hidden as soon as loadPosts returns. The posts arrive later in its callback.
       progressBar.setVisibility(ProgressBar.VISIBLE);
       loadPosts();
       progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void Q(Context context) {
        super.Q(context);
        // Attaching to a context without the interface fails at once with RuntimeException.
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
        LayoutInflater inflater = LayoutInflater.from(y());
        View view =  inflater.inflate(R.layout.dialog_delete_confirmation, null);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(y());
        alertbox.setView(view);
        final AlertDialog dialog = alertbox.create();
        Button yesBtn = view.findViewById(R.id.delete_confirm);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog closes before the login check, so a logged-out user sees only
                // the error dialog.
                dialog.dismiss();
                if (!isUserLoggedIn()) {
                    showErrorDialog("For security reason - Complete your profile and Verify your Email");
                } else {
                    ApiClient client = new ApiClient();
                    i.p authApi = client.getAuthClient(prefs.getString("Authorization", ""));
                    // DeleteCallback only shows a toast. The feed is not changed here.
                    b.i.b.f_2.t(authApi).deletePost(postId).I(new DeleteCallback(HomeFragment.this));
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

    public void loadPosts()
    {
        ApiClient client;
        i.p authApi;
        // Logged-out users still load posts, through the client without a token.
        if(!isUserLoggedIn()) {
            authApi = ApiClient.getClient();
        }
        else {
            client = new ApiClient();
            authApi = client.getAuthClient(prefs.getString("Authorization", ""));
        }
        b.i.b.f_2.t(authApi).getPost(currentPage, postType).I(new i.d_2<PagedResponse<Post>>() {
                @Override
                public void b(i.b_2<PagedResponse<Post>> call, i.n<PagedResponse<Post>> response)
                {
                    if (response.b != null) {
                        PagedResponse<Post> posts = response.b;
                        PostAdapter postAdapter = HomeFragment.this.postAdapter;
                        List<Post> postsData = posts.getContent();
                        for (Post post : postsData)
                        {
                            // A post counts as liked if prefs hold any string under its id, e.g.
                            // key "42" for post 42.
                            if(prefs.getString(String.valueOf(post.getId()),null)!=null)
                            {
                                post.setYouLiked(true);
                            }
                        }
                        postAdapter.appendItems(postsData);
                        // Paging state comes from the reply. With currentPage 1 and totalPages 3,
                        // 1 < 2 adds the footer. With currentPage 2, the feed is marked ended.
                        currentPage = (int) posts.getCurrentPage();
                        totalPages = (int) posts.getTotalPage();
                        if (currentPage < (totalPages - 1)) {
                            // A placeholder item shows the loading footer
                            postAdapter.isLoadingAdded = true;
                            // The placeholder is a plain Object after the posts, and the adapter
                            // is told of exactly that one new position.
                            postAdapter.items.add(new Object());
                            int position = postAdapter.items.size() - 1;
                            postAdapter.a.b(position, 1);
                        } else {
                            endReached = true;
                        }
                    } else {
                       showApiError(HomeFragment.this, response);
                    }
                }

                @Override
                public void a(i.b_2<PagedResponse<Post>> call, Throwable t) {
                    HomeFragment.this.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
                    t.printStackTrace();
                }
            });
    }
    public final boolean isUserLoggedIn() {
        boolean loggedIn;
        // Prefs are read again on every call. Only the key's presence counts, so an empty token
        // still means logged in.
        prefs = u().getSharedPreferences("futenPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (!prefs.contains("Authorization")) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }
    public void showErrorDialog(String errorMsg) {
        LayoutInflater inflater = LayoutInflater.from(y());
        View view =  inflater.inflate(R.layout.error_dialog, null);
        TextView errorText = view.findViewById(R.id.error_msg);
        errorText.setText(errorMsg);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(y());
        Dialog alertDialog = new Dialog(y());
        alertbox.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(G().getDrawable(R.drawable.round_dialog));
        final AlertDialog dialog = alertbox.create();
        Button yesBtn = view.findViewById(R.id.ok);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button verifyBtn = view.findViewById(R.id.verfiy);
        // Any message containing "Verify your Email" swaps OK for the verify button, the 401
        // message included.
        if (errorMsg.contains("Verify your Email")) {
            yesBtn.setVisibility(View.GONE);
            verifyBtn.setVisibility(View.VISIBLE);
        }
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Open the user profile in editing mode
                Intent intent = new Intent(HomeFragment.this.y(), ProfileActivity.class);
                intent.putExtra("intentAction", "edit");
                HomeFragment.this.o0(intent);
            }
        });
        dialog.show();
    }

    public interface OnFragmentInteractionListener {
    }
}
