/*
 * Hosts a YoutubeFragment under a toolbar titled "Useful Videos" with an up button. On first
 * creation it passes the launching intent's extras to the fragment as its arguments and adds the
 * fragment to R.id.container. On recreation it skips that step, because the fragment manager
 * restores the fragment itself. The up button is routed to back navigation.
 */
package com.talbetor.gpa.youtubenative;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.youtube.YoutubeFragment;

import com.talbetor.gpa.R;

import java.util.Objects;

public class YouTubeNativeActivityDemo extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youtube_native_activity_demo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it no support action bar is set and the
        // up button is not shown.
        if (toolbar != null) {
            getDelegate().setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle("Useful Videos");
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        // getExtras returns null when the intent carries no extras, and the fragment then gets
        // null arguments.
        Bundle bundle = getIntent().getExtras();
        YoutubeFragment youtubeFragment = new YoutubeFragment();
        youtubeFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        // This uses add, not replace, so it relies on the container being empty; the early return
        // on recreation keeps a second copy from being added.
        transaction.add(R.id.container, youtubeFragment);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the id the up button reports, so a tap on it goes back like the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
