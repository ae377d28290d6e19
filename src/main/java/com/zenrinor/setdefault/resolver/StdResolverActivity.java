/*
 * Home-app chooser on the platform ResolverActivity, aimed at that class under the android
 * package. ResolverTips gets the activity before super.onCreate and becomes a layout listener
 * afterwards, even if the parent's onCreate throws, because that exception is only logged.
 */
package com.zenrinor.setdefault.resolver;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenrinor.setdefault.ResolverTips;
import com.android.internal.app.ResolverActivity;

public class StdResolverActivity extends ResolverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT < 16) {
            // Before API 16 a Holo alert-dialog theme is applied if it exists; getIdentifier
            // returns 0 when the style is absent.
            int currentTheme  = getResources().getIdentifier("Theme.Holo.Dialog.Alert", "style", "android");
            if (currentTheme > 0) {
                setTheme(currentTheme);
            }
        }

        ResolverTips stdTips = ResolverTips.getInstance();

        stdTips.setResolverActivity(this);

        setIntent(DefaultLauncherUtils.getHomeIntent(this));

        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(stdTips);
    }
}
