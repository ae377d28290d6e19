/*
 * Builds its screen in code, with no layout file: a padded text view holding the policy string,
 * wrapped in a scroll view so long text can be read.
 */
package com.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

/**
 * Shows the app's privacy policy text (from the contact-us list of ChooseScrollingEffectsActivity).
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_policy);
        // 16 dp in pixels; at density 2.0 this is 32, and the cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.privacy_policy_text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
