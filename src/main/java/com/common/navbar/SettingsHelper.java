/*
 * Moves the app's settings between SharedPreferences and the static fields of AppUtils. The init
 * and default methods write only keys that are missing and commit synchronously. loadSettings and
 * loadHotKeys copy stored values into AppUtils, each field falling back to its current value, so a
 * missing key leaves it unchanged. checkDayChanged keeps the daily ad-click counter in step with
 * the calendar. applyThemeDefaults stores whatever AppUtils holds when it runs, so its result
 * depends on being called before those fields change.
 */
package com.common.navbar;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.common.AppUtils;

/** Start-up and daily housekeeping of the "edge" preferences, and the settings they hold. */
public class SettingsHelper {

    /** Gives each edge page slot its own page ("edge_order_i" = i) where none is stored. */
    public static void initEdgeOrder(SharedPreferences prefs, SharedPreferences.Editor editor) {
        // Example: with gridCellCount 3 and only edge_order_1 stored, slots 0 and 2 get 0 and 2,
        // and slot 1 keeps its value.
        for (int i = 0; i < AppUtils.gridCellCount; i++) {
            if (!prefs.contains("edge_order_" + i)) {
                editor.putInt("edge_order_" + i, i);
            }
        }
        // commit() writes synchronously, so the order is stored before the method returns.
        editor.commit();
    }

    /** Stores the default icon style and wallpaper on the first start. */
    public static void applyThemeDefaults(SharedPreferences prefs, SharedPreferences.Editor editor) {
        if (!prefs.contains("type_icon")) {
            editor.putInt("type_icon", AppUtils.iconType);
        }
        if (!prefs.contains("wallpaper_id")) {
            editor.putInt("wallpaper_id", AppUtils.wallpaperId);
        }
        editor.commit();
    }

    /**
     * Runs loadSettings on a new thread and returns at once; the null editor works because
     * loadSettings never uses it.
     */
    public static void loadPreferencesAsync(final SharedPreferences prefs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSettings(prefs, null);
            }
        }).start();
    }

    /** Copies the edge, theme and purchase settings from the preferences into AppUtils. */
    public static void loadSettings(SharedPreferences prefs, SharedPreferences.Editor editor) {
        AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
        AppUtils.featureFiftyNine = prefs.getBoolean("adv_success", AppUtils.featureFiftyNine);
        AppUtils.edgeOnRight = prefs.getBoolean("right", AppUtils.edgeOnRight);
        AppUtils.iconType = prefs.getInt("type_icon", AppUtils.iconType);
        AppUtils.wallpaperId = prefs.getInt("wallpaper_id", AppUtils.wallpaperId);
        AppUtils.s6Effect = prefs.getBoolean("is_s6_effect", AppUtils.s6Effect);
        AppUtils.supportInOut = prefs.getBoolean("support_in_out", AppUtils.supportInOut);
        AppUtils.supportWave = prefs.getBoolean("support_wave", AppUtils.supportWave);
        AppUtils.supportAlpha = prefs.getBoolean("support_alpha", AppUtils.supportAlpha);
        AppUtils.showName = prefs.getBoolean("show_name", AppUtils.showName);
        AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
        AppUtils.supportWallpaper = prefs.getBoolean("support_wallpaper", AppUtils.supportWallpaper);
        AppUtils.localWallpaperEnabled = prefs.getBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
        AppUtils.localWallpaper = prefs.getString("local_wallpaper", AppUtils.localWallpaper);
        AppUtils.maxAlpha = prefs.getInt("alpha_edge", AppUtils.maxAlpha);
        AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);
        AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
        AppUtils.edgeColorPosition = prefs.getInt("color_edge_position", AppUtils.edgeColorPosition);
        AppUtils.supportAppEdge = prefs.getBoolean("support_app_edge", AppUtils.supportAppEdge);
        loadHotKeys(prefs);
        AppUtils.powerSavingMode = prefs.getBoolean("power_saving_mode", AppUtils.powerSavingMode);
    }

    /** Copies the hot-key choices of the people edge from the preferences into AppUtils. */
    public static void loadHotKeys(SharedPreferences prefs) {
        AppUtils.showSkypeIcon = prefs.getBoolean("skype_hot", AppUtils.showSkypeIcon);
        AppUtils.showViberIcon = prefs.getBoolean("viber_hot", AppUtils.showViberIcon);
        AppUtils.showTeleIcon = prefs.getBoolean("tele_hot", AppUtils.showTeleIcon);
        AppUtils.showPhoneIcon = prefs.getBoolean("phone_hot", AppUtils.showPhoneIcon);
        AppUtils.showEmailIcon = prefs.getBoolean("email_hot", AppUtils.showEmailIcon);
        AppUtils.showMessageIcon = prefs.getBoolean("message_hot", AppUtils.showMessageIcon);
        AppUtils.showWhatsappIcon = prefs.getBoolean("whatsapp_hot", AppUtils.showWhatsappIcon);
    }

    /** On a new day the day's ad-click count starts again at 0. */
    public static void checkDayChanged(Context context, SharedPreferences prefs, SharedPreferences.Editor editor) {
        int day = CalendarDay.getDayOfMonth();
        // The stored day and count are loaded into AppUtils first, so on the same day the saved
        // count stays in place and is not written again.
        AppUtils.displayCountB = prefs.getInt("day_in_preference", AppUtils.displayCountB);
        AppUtils.countI = prefs.getInt("today_adv_click_in_time", AppUtils.countI);
        // Example: with stored day 14 and today 15, the count resets to 0 and 15 is saved; on the
        // 14th nothing is written.
        if (day != AppUtils.displayCountB) {
            AppUtils.countI = 0;
            AppUtils.displayCountB = day;
            editor.putInt("today_adv_click_in_time", AppUtils.countI);
            editor.putInt("day_in_preference", AppUtils.displayCountB);
            editor.commit();
        }
    }

    /** Models on which the GL water wallpaper stays off. */
    public static boolean isSpecialDevice(String model) {
        // A substring match, so any model string containing it qualifies; null gives false.
        return model != null && model.contains("SM-G9208");
    }

    /**
     * NotificationChannel exists only from API 26, and the annotation adds no runtime check, so
     * callers must test the SDK level first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(String id, String name, NotificationManager manager) {
        manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
