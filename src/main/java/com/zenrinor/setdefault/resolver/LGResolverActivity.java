/*
 * Home-app chooser built on ResolverActivityEx. Its intent is swapped for the home intent before
 * super.onCreate, so the parent starts with it. Afterwards the shared ResolverTips is attached and
 * listens to every global layout.
 */
package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.zenrinor.setdefault.ResolverTips;
import com.android.internal.app.ResolverActivityEx;

public class LGResolverActivity extends ResolverActivityEx {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIntent(DefaultLauncherUtils.getHomeIntent());
        super.onCreate(savedInstanceState);
        ResolverTips lgTips = ResolverTips.getInstance();
        lgTips.setResolverActivity(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(lgTips);
    }
}
