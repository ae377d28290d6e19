/*
 * Checks, under Robolectric, how DefaultLauncherResolver behaves for a phone brand whose home app
 * ships its own settings screen. The platform chooser and that settings screen are both
 * registered, and building the resolver once must launch the home settings activity exactly once.
 */
package com.zenrinor.setdefault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherResolverTest {

    @Test
    public void onMiuiTheHomeSettingsOpenOnce() {
        // The brand and both registered activities must be in place before the resolver is built,
        // because the launch is expected during setup().
        ShadowBuild.setBrand("Xiaomi");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        pm.addActivityIfNotPresent(new ComponentName("com.miui.home", "com.miui.home.settings.MiuiHomeSettingActivity"));

        DefaultLauncherResolver resolver = Robolectric.buildActivity(DefaultLauncherResolver.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so each call reads the next launch
        // in order.
        Intent started = shadowOf(resolver).getNextStartedActivity();
        assertEquals("com.miui.home.settings.MiuiHomeSettingActivity", started.getComponent().getClassName());
        // A second started intent would mean the settings screen was opened twice, and this
        // assertion rules that out.
        assertNull(shadowOf(resolver).getNextStartedActivity());
    }
}
