/*
 * Tests YouTubeNativeActivityDemo. It loads the first page of Video posts with GET
 * /post?page=0&postType=Video, lists their descriptions and opens a tapped video's URL with an
 * ACTION_VIEW intent. Recreating the screen must not add a second fragment.
 */
package com.talbetor.gpa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talbetor.gpa.youtubenative.YouTubeNativeActivityDemo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoTest extends ServerTest {

    @Test
    public void videosAreListedAndOpenTheirUrl() throws Exception {
        reply(200, "{\"content\":[{\"description\":\"Exam tips\",\"videoUrl\":\"https://youtu.be/a1\"},"
                + "{\"description\":\"Lab safety\",\"videoUrl\":\"https://youtu.be/b2\"}],\"currentPage\":0,\"totalPage\":1}");
        YouTubeNativeActivityDemo activity = Robolectric.buildActivity(YouTubeNativeActivityDemo.class).setup().get();
        assertEquals("/post?page=0&postType=Video", request().getPath());
        ListView list = activity.findViewById(R.id.videoList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Exam tips", list.getAdapter().getItem(0));
        assertEquals("Lab safety", list.getAdapter().getItem(1));

        // Taps position 1, the second video, so its URL is the one opened.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://youtu.be/b2", started.getDataString());
    }

    @Test
    public void recreatedScreenKeepsOneVideoList() throws Exception {
        reply(200, "{\"content\":[],\"currentPage\":0,\"totalPage\":1}");
        // A second reply is queued in case the recreated screen fetches the list again.
        reply(200, "{\"content\":[],\"currentPage\":0,\"totalPage\":1}");
        ActivityController<YouTubeNativeActivityDemo> controller = Robolectric.buildActivity(YouTubeNativeActivityDemo.class).setup();
        controller.recreate();
        // Exactly one fragment after recreation, not a restored one plus a newly added one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
