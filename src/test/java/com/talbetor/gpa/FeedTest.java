/*
 * Robolectric tests of the post feed in QaActivity and RescriptActivity against the mock server.
 * They cover paging to the last page, like, report, share and delete for a logged-in user, row
 * rebinding, the comment popup, the announcement variant, the logged-out path and error replies.
 * Each test queues a reply before building the activity, so the feed's first request gets it, and
 * then reaches the HomeFragment through the feed container. The counts checked by
 * noMoreRequestsThan are cumulative over the whole test, the first page load included.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.HomeFragment;

import com.talbetor.gpa.Activity.ProfileActivity;
import com.talbetor.gpa.Class.Post;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends ServerTest {
    QaActivity activity;
    HomeFragment<?> feed;

    /**
     * Builds one page of JSON with posts numbered first to first+count-1. Each post has
     * description "Question n", owner "Ann" and likeCount 4, and only post 2 is marked as the
     * user's own. For example, page(0, 3, 1, 10) gives posts 1 to 10 on page 0 of 3.
     */
    static String page(int current, int total, int first, int count) {
        StringBuilder s = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            s.append(i == first ? "" : ",").append(String.format(
                    "{\"id\":%d,\"description\":\"Question %d\",\"ownerName\":\"Ann\",\"likeCount\":4,\"owner\":%b}", i, i, i == 2));
        }
        return "{\"content\":[" + s + "],\"currentPage\":" + current + ",\"totalPage\":" + total + "}";
    }

    void open(Class<? extends QaActivity> type, int code, String body) {
        reply(code, body);
        activity = Robolectric.buildActivity(type).setup().get();
        feed = (HomeFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.feed_container);
    }

    /**
     * Waits because rows are laid out only after the asynchronous reply has been bound.
     */
    View row(int position) throws Exception {
        waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return feed.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String call(RecordedRequest request) {
        return request.getMethod() + " " + request.getPath();
    }

    /**
     * Queues a one-page comment list, taps the comment section of row 0 (post 1) and returns the
     * popup that the tap opened.
     */
    PopupWindow openComments(String comments) throws Exception {
        reply(200, "{\"content\":[" + comments + "],\"currentPage\":0,\"totalPage\":1}");
        row(0).findViewById(R.id.commentSec).performClick();
        assertEquals("GET /comment/1/all", call(request()));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The sleep lets a stray request reach the server, and idling runs posted callbacks that might
     * send one, so any extra request is counted before the comparison.
     */
    void noMoreRequestsThan(int count) throws Exception {
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, server.getRequestCount());
    }

    @Test
    public void qaFeedLoadsPagesUntilTheLast() throws Exception {
        open(QaActivity.class, 200, page(0, 3, 1, 10));
        assertEquals("/post?page=0&postType=QA", request().getPath());
        assertEquals("Question 1", text(row(0), R.id.questionTV));
        assertEquals("Ann", text(row(0), R.id.postedByTV));
        assertEquals(View.VISIBLE, feed.fab.getVisibility());
        // The delayed body keeps page 1 in flight while the next checks run, so a duplicate
        // request sent during loading would show as a third request.
        server.enqueue(new MockResponse().setBody(page(1, 3, 11, 10)).setBodyDelay(300, TimeUnit.MILLISECONDS));
        feed.recyclerView.scrollBy(0, 100000);
        assertEquals("/post?page=1&postType=QA", request().getPath());
        noMoreRequestsThan(2);
        // 21 items means the 20 posts of two pages plus one entry that is not a Post; the check
        // below shows that page 1 was appended rather than replacing page 0.
        waitFor(() -> feed.postAdapter.getItemCount() == 21);
        assertEquals("Question 10", ((Post) feed.postAdapter.items.get(9)).getDescription());
        reply(200, page(2, 3, 21, 10));
        feed.recyclerView.scrollBy(0, 100000);
        assertEquals("/post?page=2&postType=QA", request().getPath());
        // Page 2 of a total of 3 is the last page, so the feed marks its end.
        waitFor(() -> feed.endReached);
        assertEquals(30, feed.postAdapter.items.stream().filter(Post.class::isInstance).count());
        feed.recyclerView.scrollBy(0, 100000);
        Object last = feed.postAdapter.items.stream().filter(Post.class::isInstance).reduce((a, b) -> b).get();
        assertEquals("Question 30", text(row(feed.postAdapter.items.indexOf(last)), R.id.questionTV));
        // Scrolling past the last post once the end is reached sends no fourth request.
        noMoreRequestsThan(3);
    }

    @Test
    public void loggedInUserLikesReportsSharesAndDeletes() throws Exception {
        // Post 2 is pre-stored with its id as the key, the same form in which the like below
        // records post 1.
        prefs().edit().putString("Authorization", "tok").putString("2", "123").commit();
        open(QaActivity.class, 200, page(0, 1, 1, 2));
        request();
        View post = row(0);
        reply(200, "");
        post.findViewById(R.id.likeSec).performClick();
        RecordedRequest like = request();
        assertEquals("PATCH /post/1/like", call(like));
        assertEquals("tok", like.getHeader("Authorization"));
        assertNotNull(prefs().getString("1", null));
        assertEquals("5", text(post, R.id.likeTV));
        // Rebinding position 0 still shows 5, so the increment is kept in the post data and not
        // only in the view.
        feed.postAdapter.onBindViewHolder(feed.recyclerView.getChildViewHolder(post), 0);
        assertEquals("5", text(post, R.id.likeTV));

        reply(200, "");
        post.findViewById(R.id.reportSec).performClick();
        assertEquals("PATCH /post/1/report", call(request()));
        post.findViewById(R.id.shareSec).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Question 1 "));
        View own = row(1);
        // Post 2 is the user's own and is already stored in prefs; its like tap leaves the count
        // at 4 and, as checked below, sends no request.
        own.findViewById(R.id.likeSec).performClick();
        assertEquals("4", text(own, R.id.likeTV));
        assertEquals(View.GONE, own.findViewById(R.id.reportTv).getVisibility());
        own.findViewById(R.id.deleteicon).performClick();
        // Three requests so far: the page load, the like and the report. The share adds none, and
        // neither does the delete tap, which only opens the confirm dialog.
        noMoreRequestsThan(3);
        reply(500, "");
        dialog().findViewById(R.id.delete_confirm).performClick();
        assertEquals("DELETE /post/2", call(request()));
        waitFor(() -> dialog().findViewById(R.id.error_msg) != null);
        assertEquals("Operation Failed", text(dialog(), R.id.error_msg));
        assertNull(ShadowToast.getTextOfLatestToast());
        own.findViewById(R.id.deleteicon).performClick();
        reply(200, "");
        dialog().findViewById(R.id.delete_confirm).performClick();
        assertEquals("DELETE /post/2", call(request()));
        waitFor(() -> "Deleted- Press Back and Come Again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reusedRowShowsOnlyWhatItsNewPostHas() throws Exception {
        // Storing "1" marks post 1 as liked before the feed loads, which the liked icon below
        // reflects.
        prefs().edit().putString("1", "123").commit();
        open(QaActivity.class, 200, "{\"content\":[{\"id\":1,\"ownerName\":\"Jordan Sample\",\"owner\":true,"
                + "\"linkWord\":\"Notes\",\"linkUrl\":\"https://uni.example/n\",\"youCommented\":true},"
                + "{\"id\":2,\"ownerName\":\"Ann\"}],\"currentPage\":0,\"totalPage\":1}");
        View row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.staricon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linkTV).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.deleteicon).getVisibility());
        assertEquals(R.drawable.liked, icon(row, R.id.likeicon));
        // Binds the view that showed post 1 to post 2, which has none of the optional fields;
        // every optional part must be reset, or post 1's star, link and delete icon would stay
        // visible.
        feed.postAdapter.onBindViewHolder(feed.recyclerView.getChildViewHolder(row), 1);
        assertEquals("Ann", text(row, R.id.postedByTV));
        for (int id : new int[] {R.id.staricon, R.id.linkTV, R.id.deleteicon}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.reportTv).getVisibility());
        assertEquals(android.R.drawable.star_big_off, icon(row, R.id.likeicon));
        assertEquals(android.R.drawable.sym_action_chat, icon(row, R.id.commenticon));
    }

    /**
     * Reads the resource id the drawable was created from, so icons are compared by resource and
     * not by pixels.
     */
    static int icon(View parent, int id) {
        return shadowOf(((android.widget.ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void commentPopupListsAndAddsComments() throws Exception {
        prefs().edit().putString("Authorization", "tok").commit();
        open(QaActivity.class, 200, page(0, 1, 1, 1));
        request();
        PopupWindow popup = openComments("{\"commentedBy\":\"Bob\",\"comment\":\"Good point\"}");
        ListView comments = popup.getContentView().findViewById(R.id.commentsListView);
        waitFor(() -> comments.getAdapter() != null);
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("Bob", text(first, R.id.postedByTV));
        assertEquals("Good point", text(first, R.id.text1));
        TextView input = popup.getContentView().findViewById(R.id.writeComment);
        View send = popup.getContentView().findViewById(R.id.submitcomment);
        // "  ok  " trims to 2 characters and is refused with the popup left open, while "  Yes "
        // trims to 3 and is sent as "Yes".
        input.setText("  ok  ");
        send.performClick();
        assertEquals("Invalid comment", input.getError().toString());
        assertTrue(popup.isShowing());
        reply(200, "{\"id\":6}");
        input.setText("  Yes ");
        send.performClick();
        RecordedRequest add = request();
        assertEquals("POST /comment", call(add));
        String json = add.getBody().readUtf8();
        // The comma after "\"postId\":1" rules out ids that only start with 1, such as 10.
        assertTrue(json, json.contains("\"postId\":1,") && json.contains("\"comment\":\"Yes\""));
        assertFalse(popup.isShowing());
        waitFor(() -> "Comment Added".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void announcementsHideTheFabAndPostActions() throws Exception {
        open(RescriptActivity.class, 200, page(0, 1, 1, 1));
        assertEquals("/post?page=0&postType=Announcement", request().getPath());
        for (int id : new int[] {R.id.likeSec, R.id.commentSec, R.id.reportTv}) {
            assertEquals(View.GONE, row(0).findViewById(id).getVisibility());
        }
        // Idling the looper for a second lets any delayed change to the fab finish; the check
        // accepts both GONE and INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(View.VISIBLE, feed.fab.getVisibility());
    }

    @Test
    public void loggedOutUserIsSentToVerifyEmail() throws Exception {
        open(QaActivity.class, 200, page(0, 1, 1, 2));
        assertNull(request().getHeader("Authorization"));
        row(0).findViewById(R.id.commentSec).performClick();
        // The comment tap opens no popup. It shows the verify dialog instead, with OK hidden and
        // Verify leading to the profile editor.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(text(dialog(), R.id.error_msg).contains("Verify your Email"));
        assertEquals(View.GONE, dialog().findViewById(R.id.ok).getVisibility());
        dialog().findViewById(R.id.verfiy).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("edit", profile.getStringExtra("intentAction"));
        // Row 1 holds post 2, which is marked as the user's own; confirming its delete also ends
        // at the verify dialog and sends nothing.
        row(1).findViewById(R.id.deleteicon).performClick();
        dialog().findViewById(R.id.delete_confirm).performClick();
        assertTrue(text(dialog(), R.id.error_msg).contains("Verify your Email"));
        noMoreRequestsThan(1);
    }

    @Test
    public void apiErrorsShowTheServerMessageOrTheLoginMessage() throws Exception {
        // Each case builds a fresh activity that loads once: 400 and 500 show the server's
        // message, 401 shows a fixed login text and 404 shows no dialog.
        for (String[] c : new String[][] {{"400", "Msg 400"}, {"500", "Msg 500"},
                {"401", "Login expired For security reason - Verify your Email"}, {"404", null}}) {
            int shown = ShadowDialog.getShownDialogs().size();
            open(QaActivity.class, Integer.parseInt(c[0]), "{\"message\":\"Msg " + c[0] + "\"}");
            request();
            if (c[1] == null) {
                // This is the fourth activity in the loop and each one sends one request, so a
                // count above 4 would mean an extra request after the 404.
                noMoreRequestsThan(4);
                assertEquals(shown, ShadowDialog.getShownDialogs().size());
            } else {
                waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
                assertEquals(c[1], text(dialog(), R.id.error_msg));
            }
        }
        // A 500 with an empty body still produces a dialog, and its message text is empty.
        int shown = ShadowDialog.getShownDialogs().size();
        open(QaActivity.class, 500, "");
        request();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals("", text(dialog(), R.id.error_msg));
    }
}
