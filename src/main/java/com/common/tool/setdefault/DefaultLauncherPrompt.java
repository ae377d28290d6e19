/*
 * Decides, at most once per call, whether to launch the set-default-launcher screen, using the
 * application's shared preferences to keep a per-day reminder date, a call counter and a "shown"
 * flag. shouldShowSetDefaultDialog is the entry point: it loads the cached preferences, resets the
 * counter and flag when the stored date is not today, skips some devices, and launches
 * SetDefaultLauncherActivity on every fourth count. resetDefaultLauncher is a separate public
 * helper that toggles ResetLauncherActivity's enabled state around a home-intent resolution.
 */
package com.common.tool.setdefault;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenrinor.setdefault.resolver.ResetLauncherActivity;
import com.common.data.app.EasyController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultLauncherPrompt {

    /**
     * Borrowed from the EasyController application object on the first initPrefs call and kept in
     * static fields, so every call after that uses the same instances.
     */
    private static SharedPreferences prefs;
    private static Editor prefsEditor;
    /**
     * Set as a side effect of isRemindedToday and read right after it in
     * shouldShowSetDefaultDialog, so that call must come first.
     */
    private static String todayDate;

    /**
     * Enables ResetLauncherActivity, resolves a HOME intent while it is enabled, then puts the
     * component back to its manifest default state; DONT_KILL_APP keeps the process alive during
     * both changes.
     */
    public static void resetDefaultLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName c = new ComponentName(context, ResetLauncherActivity.class);
        pm.setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // The resolved activity is not used; only the call made while the component is enabled
        // matters here.
        pm.resolveActivity(homeIntent, 0);
        pm.setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }

    private static void startSetDefaultActivity(Context context) {
        Intent intent = new Intent(context, SetDefaultLauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs the application context to be an EasyController, otherwise the cast throws; prefs
     * stays null until this runs.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = ((EasyController) context.getApplicationContext()).prefs;
            prefsEditor = ((EasyController) context.getApplicationContext()).prefsEditor;
        }
    }

    /**
     * Compares against the fallback "xxxx-xx-xx" when no date is stored, which never matches a
     * real date, so the first call ever counts as a new day.
     */
    private static boolean isRemindedToday() {
        String last_remind_date = prefs.getString("last_remind_date", "xxxx-xx-xx");
        todayDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        return todayDate.equals(last_remind_date);
    }

    public static boolean shouldShowSetDefaultDialog(Context context) {
        initPrefs(context);
        int scrolledPageCount = getPageScrollCount();
        boolean hasShowed = prefs.getBoolean("have_show_set_default_dialog", false);

        // On a new day the count restarts at 1 and the flag clears; the new date is saved right
        // away, but the count is only stored by the write further down.
        if (!isRemindedToday()) {
            hasShowed = false;
            scrolledPageCount = 1;
            prefsEditor.putBoolean("have_show_set_default_dialog", false);
            prefsEditor.putString("last_remind_date", todayDate);
            prefsEditor.commit();
        }
        // Once the flag is set, the method returns here without touching the counter, so nothing
        // else happens until the date changes.
        if (hasShowed) {
            return false;
        }
        // No prompt on OPPO/vivo devices (API 26+) that only offer the stock resolver
        if (Build.VERSION.SDK_INT >= 26
                && (Build.VERSION.SDK_INT >= 23
                        || !hasResolverActivity(context, "com.android.internal.app.ResolverActivity"))
                && !hasResolverActivity(context, "com.android.internal.app.ResolverActivityEx")
                && !hasResolverActivity(context, "com.android.internal.app.MzResolverActivity")
                && !hasResolverActivity(context, "com.amigo.internal.app.AmigoResolverActivity")
                && !isActivityAvailable(context, "com.android.settings",
                        "com.android.settings.Settings$PreferredSettingsActivity")
                && !isActivityAvailable(context, "com.android.settings",
                        "com.android.settings.Settings$HomeSettingsActivity")
                && hasResolverActivity(context, "com.android.internal.app.ResolverActivity") && Build.VERSION.SDK_INT >= 26
                && ("oppo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.BRAND))) {
            // Reached only on API 26+ when the device brand is one of the two checked, the stock
            // ResolverActivity exists, and none of the other resolver or settings activities do.
            return false;
        }

        boolean statsHappened = false;
        // Example for one day: stored counts go 1, 2, 3, 4, ..., so the screen opens when the
        // count is 4, 8 and 12, three times at most.
        if ((scrolledPageCount % 4) == 0) {
            startSetDefaultActivity(context);
            // At the third showing the flag is saved, which makes the next call return false at
            // the earlier check.
            if (scrolledPageCount == 12) {
                prefsEditor.putBoolean("have_show_set_default_dialog", true);
                prefsEditor.commit();
            }
            statsHappened = true;
        }
        // Stores the count after this call, so the next call reads one more than this one did.
        prefsEditor.putInt("page_scroll_count", ++scrolledPageCount);
        prefsEditor.commit();
        return statsHappened;
    }

    private static int getPageScrollCount() {
        return prefs.getInt("page_scroll_count", 1);
    }

    private static boolean hasResolverActivity(Context c, String className) {
        return isActivityAvailable(c, "android", className);
    }

    /**
     * Asks for activities that match an explicit class name; any exception, such as from the
     * package manager, counts as not available.
     */
    private static boolean isActivityAvailable(Context c,
                                               String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            PackageManager pm = c.getPackageManager();
            return (pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
