/*
 * Shows a fixed help layout whose back control finishes the activity, returning to the screen that
 * opened it.
 */
package com.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.smart.edge_screen_song.R;

/**
 * How the edge screen is used: opened from the edge settings hub's help row and as the "edit"
 * screen of the panels that have no settings of their own (tools, S planner).
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        // help_back must exist in help_activity, or findViewById returns null and onCreate throws.
        findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
