/*
 * Checks three routines against a real SharedPreferences file named edge. The day's ad-click count
 * is reset only when the stored day differs from today, a stored edge-order entry survives while
 * missing entries are filled, and a radius-1 blur averages each pixel with its neighbours without
 * changing the source bitmap.
 */
package com.common.navbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("edge", Context.MODE_PRIVATE);

    @Test
    public void theDaysAdClickCountStartsAgainOnlyOnANewDay() {
        int today = CalendarDay.getDayOfMonth();
        prefs.edit().putInt("day_in_preference", today).putInt("today_adv_click_in_time", 4).commit();
        SettingsHelper.checkDayChanged(RuntimeEnvironment.getApplication(), prefs, prefs.edit());
        // The stored day is today, so the count of 4 is loaded into AppUtils.countI as it is.
        assertEquals(4, AppUtils.countI);

        // today % 28 + 1 always falls in 1 to 28 and never equals today: 28 gives 1, 31 gives 4
        // and 5 gives 6.
        prefs.edit().putInt("day_in_preference", today % 28 + 1).commit();
        SettingsHelper.checkDayChanged(RuntimeEnvironment.getApplication(), prefs, prefs.edit());
        assertEquals(0, AppUtils.countI);
        assertEquals(0, prefs.getInt("today_adv_click_in_time", -1));
        // After a reset the stored day is moved back to today.
        assertEquals(today, prefs.getInt("day_in_preference", -1));
    }

    @Test
    public void edgeOrderKeepsAStoredOrderAndFillsTheRest() {
        prefs.edit().putInt("edge_order_0", 5).commit();
        SettingsHelper.initEdgeOrder(prefs, prefs.edit());
        assertEquals(5, prefs.getInt("edge_order_0", -1));
        // A key that was missing is filled with its own index: edge_order_7 gets 7.
        assertEquals(7, prefs.getInt("edge_order_7", -1));
    }

    @Test
    public void blurAveragesNeighboursWithinTheRadius() {
        Bitmap bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 0, Color.WHITE);
        bitmap.setPixel(2, 0, Color.BLACK);
        // Red channels 0, 255, 0: the middle averages to 255 / 3 = 85 and each end to 255 / 2 =
        // 127 with integer division.
        Bitmap blurred = BitmapBlur.blur(bitmap, 1, false);
        // The middle pixel is the mean of all three, the ends of two each.
        assertEquals(85, Color.red(blurred.getPixel(1, 0)));
        assertEquals(127, Color.red(blurred.getPixel(0, 0)));
        // The source still holds white in the middle, so with these arguments the blur writes to a
        // separate bitmap.
        assertEquals(Color.WHITE, bitmap.getPixel(1, 0));
    }
}
