/*
 * Helpers for finding, recording and resetting which home-screen activity the system uses.
 * getDefaultLauncher wraps the resolved home activity so callers can tell whether it belongs to
 * this package, another launcher or a platform package. The intent builders open a home chooser or
 * a settings page. isLastChosenActivity reads the package manager's last chosen home activity
 * through the AppGlobals service and overwrites it with clearLastChosen.
 */
package com.zenrinor.setdefault.resolver;

import android.app.Activity;
import android.app.AppGlobals;
import android.app.LauncherActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

public class DefaultLauncherUtils {

    /**
     * Records this package's LauncherActivity class as the last chosen match for MAIN/HOME. It
     * overwrites the caller's intent component in place, and a failed service call is only logged.
     */
    private static final void clearLastChosen(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), LauncherActivity.class.getName());

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        try {
            AppGlobals.getPackageManager().setLastChosenActivity(intent,
                    intent.resolveTypeIfNeeded(context.getContentResolver()),
                    PackageManager.MATCH_DEFAULT_ONLY, filter,
                    1,
                    intent.getComponent());
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d(DefaultLauncherUtils.class.getSimpleName(), e.toString());
        }
    }

    public static final DefaultLauncher getDefaultLauncher(Context context) {

        Intent intent =  new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        // The resolved package decides the DefaultLauncher checks: this package, one of the two
        // platform packages treated as no default, or another launcher.
        ActivityInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;

        Log.d(DefaultLauncherUtils.class.getSimpleName(), "getDefaultLauncher:"+info.packageName);

        return new DefaultLauncher(info, context.getPackageName());
    }

    public static final Intent getHomeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    public static final Intent getHomeIntent(Activity activity) {
        // Targets the superclass under the android package; for StdResolverActivity that gives
        // android/com.android.internal.app.ResolverActivity, the class it extends.
        return getHomeIntent("android", activity.getClass().getSuperclass().getName());
    }

    public static final Intent getHomeIntent(final String packageName, final String className) {

        final Intent intent = getHomeIntent();

        intent.setComponent(new ComponentName(packageName, className));

        return intent;
    }

    /**
     * Builds an intent for a settings activity, passing this package, a confirmation flag, the
     * MAIN/HOME intent and filter, and a label as extras.
     */
    public static final Intent getHuaweiResolverIntent(Context context) {

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final IntentFilter actions = new IntentFilter(Intent.ACTION_MAIN);
        actions.addCategory(Intent.CATEGORY_HOME);
        Intent huaweiIntent = new Intent();

        huaweiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        huaweiIntent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
        huaweiIntent.putExtra("preferred_app_package_name", context.getPackageName());
        huaweiIntent.putExtra("is_user_confirmed", true);
        huaweiIntent.putExtra("preferred_app_intent", intent);
        huaweiIntent.putExtra("preferred_app_intent_filter", actions);
        huaweiIntent.putExtra("preferred_app_label", "Set Default Launcher");

        return huaweiIntent;
    }

    public static final Intent getLollipopResolverIntent() {

        // Opens the home-app settings page, with its settings component named explicitly.
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$HomeSettingsActivity"));

        return intent;
    }

    public static final boolean isLastChosenActivity(Context context) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        intent.setComponent(null);
        // XOR toggles the flag; the flags on this new intent start at zero, so this turns
        // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS on.
        intent.setFlags(intent.getFlags() ^ Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        boolean result = false;

        // Below API 19 the lookup is skipped and the method returns false.
        if (Build.VERSION.SDK_INT >= 19) {

            try {
                ResolveInfo info = AppGlobals.getPackageManager().getLastChosenActivity(intent,
                        intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);

                // True only when this package is the last chosen home activity; a null result
                // throws inside the try and is logged, leaving false.
                result = context.getPackageName().equals(info.activityInfo.packageName);

                // Another package's choice is always overwritten. From API 23 this package's own
                // choice is overwritten too, after the true result has been kept.
                if (!result) {
                    clearLastChosen(context, intent);
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        clearLastChosen(context, intent);
                    }
                }

            } catch (Exception e) {
                Log.d(DefaultLauncherUtils.class.getSimpleName(), e.toString());
            }
        }
        return result;
    }

    /**
     * Enables ResetLauncherActivity, resolves a home intent whose result is discarded, then
     * returns the component to its manifest default state. DONT_KILL_APP keeps this process
     * running across both changes.
     */
    public static final void resetDefaultLauncher(Context context) {

        PackageManager pm = context.getPackageManager();

        ComponentName cname = new ComponentName(context, ResetLauncherActivity.class);

        pm.setComponentEnabledSetting(cname, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        pm.resolveActivity(intent, 0);

        pm.setComponentEnabledSetting(cname, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);

    }

    /**
     * Snapshot of a resolved home activity, compared against the package name of the caller's
     * context.
     */
    public static class DefaultLauncher {
        private ActivityInfo mActivityInfo;
        private String       mPackageName;

        private DefaultLauncher(ActivityInfo activityInfo, String packageName) {
            super();
            mActivityInfo = activityInfo;
            mPackageName  = packageName;
        }

        public ComponentName getComponentName() {
            return new ComponentName(mActivityInfo.packageName, mActivityInfo.name);
        }

        public String getPackageName() {
            return mActivityInfo.packageName;
        }

        public boolean isAnotherLauncher() {
            // True when a third package holds the default: neither this package, nor android, nor
            // com.android.settings.
            return !isCurrentLauncher() && !noDefaultLauncher();
        }

        public boolean isCurrentLauncher() {
            return mPackageName.equals(mActivityInfo.packageName);
        }

        public boolean noDefaultLauncher() {
            return "android".equals(mActivityInfo.packageName) || "com.android.settings".equals(mActivityInfo.packageName);
        }
    }
}
