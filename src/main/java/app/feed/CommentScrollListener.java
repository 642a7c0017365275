/*
 * Starts loading the next page of posts when a RecyclerView is scrolled to its end, reading and
 * updating paging state held by HomeFragment. The abstract class casts itself to
 * HomeFragment.ScrollListener, so it only works through that subclass.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HomeFragment;

public abstract class CommentScrollListener extends RecyclerView.OnScrollListener {

    public LinearLayoutManager layoutManager;

    public CommentScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;

        int totalItemCount = adapter != null ? adapter.getItemCount() : 0;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        HomeFragment homeFragment = ((HomeFragment.ScrollListener) this).homeFragment;
        // Load the next page once the end of the list is visible
        if (!homeFragment.isLoading && !homeFragment.endReached) {
            // Fires when the last row is on screen and the list holds at least 8 items. For
            // example, 5 rows visible from position 15 of 20 gives 20 >= 20.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= 8) {
                // Set before loading so that later scroll events skip this block while a page is
                // pending.
                homeFragment.isLoading = true;
                // currentPage is incremented before the check, so page 2 of 3 becomes 3 and loads
                // nothing.
                if (++homeFragment.currentPage < homeFragment.totalPages) {
                    homeFragment.loadPosts();
                    PostAdapter postAdapter = homeFragment.postAdapter;
                    postAdapter.showProgress = false;
                    // Drop the trailing progress row
                    int lastIndex = postAdapter.items.size() - 1;
                    if (postAdapter.items.get(lastIndex) != null) {
                        postAdapter.items.remove(lastIndex);
                        postAdapter.notifyItemRangeRemoved(lastIndex, 1);
                    }
                }
            }
        }
    }
}
