package com.talbetor.gpa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.HomeFragment;

/**
 * The Q&A feed. HomeFragment chooses the post type from this screen's class name.
 */
public class QaActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.feed_container, new HomeFragment()).commit();
        }
    }
}
