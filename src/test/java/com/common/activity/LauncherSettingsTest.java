/*
 * Follows launcher settings from the screen where the user sets them to the place the home reads
 * them. The edge menu's entries start their screens, a scrolling effect chosen in
 * ChooseScrollingEffectsActivity is read on the next home start, and an app hidden through HideApp
 * leaves WallpaperHelper.wallpaperAppList once the home's lists are rebuilt. The tests share
 * static WallpaperHelper fields, so each test sets the field it asserts on before the step that
 * should change it.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenvilin.edge8.MainActivityEdge;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.ChooseScrollingEffectsActivity;
import com.smart.my3dlauncher6.HideApp;
import com.smart.my3dlauncher6.LauncherSettingActivity;
import com.smart.my3dlauncher6.LauncherSettingActivityEffect;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    /**
     * Each call takes the next intent off the activity's shadow, so calls must follow the clicks
     * in order.
     */
    private static String started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherMenuItemsOpenTheirScreens() {
        MainActivity home = EdgeSettingsTest.startHome().get();
        home.showEdgeMenu();
        View menu = home.getEdgeMenu().mMenuView;

        menu.findViewById(R.id.rl_launcher_setting).performClick();
        assertEquals(LauncherSettingActivity.class.getName(), started(home));
        menu.findViewById(R.id.rl_widgets).performClick();
        assertEquals(MainActivityEdge.class.getName(), started(home));
        menu.findViewById(R.id.rl_themes).performClick();
        Intent themes = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseScrollingEffectsActivity.class.getName(), themes.getComponent().getClassName());
        // The clicked row's id travels along as the which extra.
        assertEquals(R.id.rl_themes, themes.getIntExtra("which", -1));
    }

    @Test
    public void scrollingEffectChosenIsReadByTheHome() {
        LauncherSettingActivityEffect appearance = Robolectric.buildActivity(LauncherSettingActivityEffect.class).setup().get();
        appearance.findViewById(R.id.rl_main_appearance).performClick();
        Intent choose = shadowOf(appearance).getNextStartedActivity();
        ChooseScrollingEffectsActivity effects = Robolectric.buildActivity(ChooseScrollingEffectsActivity.class, choose).setup().get();
        ((ListView) effects.findViewById(R.id.settings_transitions_list)).getChildAt(0).performClick();

        // The home reads the choice when it starts again (1 is the default).
        WallpaperHelper.layoutMode = 1;
        EdgeSettingsTest.startHome();
        // Only startHome can have turned the 1 set above into 0, by loading the stored choice.
        assertEquals(0, WallpaperHelper.layoutMode);
    }

    @Test
    public void aHiddenAppLeavesTheHomeList() throws InterruptedException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[]{"com.example.notes", "com.example.maps"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            // Each package gets an activity with a MAIN and LAUNCHER filter, so a query for
            // launchable apps finds it.
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
        // A fresh start of the launcher lists the installed apps.
        WallpaperHelper.isHomeVisible = false;
        EdgeSettingsTest.startHome();
        assertTrue(homeListHas("com.example.notes"));

        LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_hide).performClick();
        HideApp hide = Robolectric.buildActivity(HideApp.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ExpandableListView rows = hide.findViewById(R.id.list_hide);
        // The loop assumes HideApp's rows follow WallpaperHelper.appList order; getChildAt only
        // reaches rows that are laid out, so the list must fit on screen.
        for (int i = 0; i < WallpaperHelper.appList.size(); i++) {
            if (WallpaperHelper.appList.get(i).activityInfo.packageName.equals("com.example.notes")) {
                ((CheckBox) rows.getChildAt(i).findViewById(R.id.group_state_checkbox)).setChecked(true);
            }
        }
        // Back rebuilds the home's lists on a worker thread.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        hide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            // Each new thread is joined for up to five seconds, so the rebuilt lists are in place
            // before the assertions.
            if (!before.contains(worker)) worker.join(5000);
        }

        assertFalse(homeListHas("com.example.notes"));
        // The maps app is still listed, which shows that only the checked app was removed.
        assertTrue(homeListHas("com.example.maps"));
    }

    private static boolean homeListHas(String pkg) {
        // Null entries in the list are skipped.
        for (ResolveInfo app : WallpaperHelper.wallpaperAppList) {
            if (app != null && app.activityInfo.packageName.equals(pkg)) return true;
        }
        return false;
    }
}
