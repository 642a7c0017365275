/*
 * Shows an intro screen whose start button opens FunActivity and closes this screen.
 */
package com.talbetor.gpa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talbetor.gpa.R;

public class FunInfo extends AppCompatActivity {

    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_info);

        startButton = (Button) findViewById(R.id.start_btn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FunActivity.class);
                startActivity(intent);
                // Finishing here takes the intro screen off the back stack, so leaving the quiz
                // does not return to it.
                finish();
            }
        });
    }
}
