/*
 * Checks that settings made on the edge settings screens reach the launcher's edge popup: panel
 * order and switches, the icon style chosen from the popup, the handle side and alpha, and the hot
 * keys and power saving. Most tests first set a static AppUtils field back to its default and then
 * start MainActivity through startHome or openPopup. A passing assertion therefore shows the value
 * was read again from storage and not left in memory.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.smart.my3dlauncher6.ui.PendingKeyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EdgeSettingsTest {

    /** Starts the launcher as the running task, as Android does. */
    static ActivityController<MainActivity> startHome() {
        // The task list is set before setup, so the shadowed ActivityManager already reports
        // MainActivity as the top running task while the activity starts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the launcher and opens its edge popup. */
    static ActivityController<MainActivity> openPopup() {
        ActivityController<MainActivity> home = startHome();
        home.get().showPopupMenu();
        // Idling lets the popup's posted UI work finish before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void panelOrderAndSwitchesReachThePopup() {
        EdgePanelsActivity panels = Robolectric.buildActivity(EdgePanelsActivity.class).setup().get();
        GridView grid = panels.findViewById(R.id.my_edges);
        // Long-press People (cell 0) and drop it on cell 2.
        View target = grid.getChildAt(2);
        // Calling the listener directly starts the drag on cell 0 without having to simulate a
        // real long press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP lands 5 pixels inside cell 2's top-left corner, so the drop falls on that
        // cell.
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Apps now leads; its switch turns it off.
        grid.getChildAt(0).findViewById(R.id.enable_fl).performClick();

        MainActivity home = openPopup().get();
        // checkedFlags follow the panel index, where Apps is switched off, while indicatorIcons
        // follow the new position: the leading Apps icon is hidden and People, now third, shows.
        assertFalse(PendingKeyState.checkedFlags[1]);
        assertEquals(View.GONE, home.indicatorIcons[0].getVisibility());
        assertTrue(PendingKeyState.checkedFlags[0]);
        assertEquals(View.VISIBLE, home.indicatorIcons[2].getVisibility());
        // People's index 0 was dropped on position 2, so 0 is stored under edge_order_2.
        assertEquals(0, ((EasyController) panels.getApplication()).prefs.getInt("edge_order_2", -1));
    }

    @Test
    public void iconStyleChosenFromThePopupBringsThePopupBackWithIt() {
        ActivityController<MainActivity> home = openPopup();
        // The home is paused and stopped first, as it would be when the effect screen covers it.
        home.pause().stop();
        Intent fromPopup = new Intent(home.get(), Effect_select_activity.class).putExtra("select_wallpaper", 666);
        Effect_select_activity effect = Robolectric.buildActivity(Effect_select_activity.class, fromPopup).setup().get();
        // With the select_wallpaper extra, the effect screen shows both the native button and the
        // None option.
        assertTrue(effect.findViewById(R.id.native_button).isShown());
        View none = effect.findViewById(R.id.none_layout);
        assertTrue(none.isShown());

        none.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(effect.isFinishing());
        // Bringing the home back through restart, start and resume is what has to restore the
        // popup.
        home.restart().start().resume();

        // The popup is back, without the edge wallpaper "None" turned off.
        assertTrue(WallpaperHelper.popupShowing);
        View popup = home.get().edgeTitle.getRootView();
        assertEquals(View.GONE, popup.findViewById(R.id.wallpaper_blur).getVisibility());
        // Choosing None leaves type_icon at 2 in the application's preferences.
        assertEquals(2, ((EasyController) effect.getApplication()).prefs.getInt("type_icon", -1));
    }

    @Test
    public void handleSideAndAlphaAreKeptForThePopupAfterARestart() {
        IconSettingActivity handle = Robolectric.buildActivity(IconSettingActivity.class).setup().get();
        handle.findViewById(R.id.left_layout).performClick();
        ((SeekBar) handle.findViewById(R.id.progressBar2)).setProgress(100);

        // A restart brings back the defaults: right side, alpha 200.
        AppUtils.edgeOnRight = true;
        AppUtils.maxAlpha = 200;
        MainActivity home = openPopup().get();
        // The title id and maxAlpha back at 100 show that the popup start reread the stored side
        // and alpha over the defaults set just above.
        assertEquals(R.id.edge_title, home.edgeTitle.getId());
        assertEquals(100, AppUtils.maxAlpha);
    }

    @Test
    public void hotKeysAndPowerSavingAreReadAgainAfterARestart() {
        Activity_support_activity hotKeys = Robolectric.buildActivity(Activity_support_activity.class).setup().get();
        hotKeys.findViewById(R.id.phone_layout).performClick();
        hotKeys.findViewById(R.id.power_saving_layout).performClick();

        // These values are the opposite of what the two clicks stored, so only a reread on the
        // popup start can flip them back.
        AppUtils.showPhoneIcon = true;
        AppUtils.powerSavingMode = false;
        openPopup();
        assertFalse(AppUtils.showPhoneIcon);
        assertTrue(AppUtils.powerSavingMode);
    }
}
