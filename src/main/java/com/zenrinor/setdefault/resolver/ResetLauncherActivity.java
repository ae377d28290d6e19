/*
 * Finishes inside onCreate, so starting it shows no screen and returns at once.
 */
package com.zenrinor.setdefault.resolver;

import android.app.Activity;
import android.os.Bundle;

public class ResetLauncherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        finish();
    }

}
