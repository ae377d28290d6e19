/*
 * Home-app chooser built on AmigoResolverActivity. Its intent is replaced with the home intent
 * before super.onCreate, so the parent is set up with it. The shared ResolverTips is then attached
 * and notified on each layout pass.
 */
package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.zenrinor.setdefault.ResolverTips;
import com.amigo.internal.app.AmigoResolverActivity;

public class GineeResolverActivity extends AmigoResolverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setIntent(DefaultLauncherUtils.getHomeIntent());
        super.onCreate(savedInstanceState);

        ResolverTips gtips = ResolverTips.getInstance();
        gtips.setResolverActivity(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(gtips);
    }
}
