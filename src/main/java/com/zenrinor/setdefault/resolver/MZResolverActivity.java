/*
 * Home-app chooser built on MzResolverActivity. The home intent replaces its own before
 * super.onCreate runs, so the parent uses it. The shared ResolverTips is then attached and hears
 * each global layout.
 */
package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.zenrinor.setdefault.ResolverTips;
import com.android.internal.app.MzResolverActivity;

public class MZResolverActivity extends MzResolverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIntent(DefaultLauncherUtils.getHomeIntent());
        super.onCreate(savedInstanceState);
        ResolverTips mzTips = ResolverTips.getInstance();
        mzTips.setResolverActivity(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mzTips);
    }

}
