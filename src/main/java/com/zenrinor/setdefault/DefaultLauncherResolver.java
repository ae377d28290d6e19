package com.zenrinor.setdefault;

import android.app.Activity;
import android.app.AppGlobals;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;
import com.zenrinor.setdefault.resolver.GineeResolverActivity;
import com.zenrinor.setdefault.resolver.LGResolverActivity;
import com.zenrinor.setdefault.resolver.MZResolverActivity;
import com.zenrinor.setdefault.resolver.StdResolverActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class DefaultLauncherResolver extends Activity {

    private PackageManager mPackageManager;

    public static void safeStart(Context ctx) {
        if (!DefaultLauncherUtils.getDefaultLauncher(ctx).isCurrentLauncher()) {
            start(ctx);
        }
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DefaultLauncherResolver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(intent);
    }

    public static boolean isLastChosenActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setComponent(null);
        // XOR toggles bit 0x00800000, so it clears the flag if the new Intent already had it
        // instead of always setting it.
        intent.setFlags(intent.getFlags() ^ 0x00800000);

        if (Build.VERSION.SDK_INT >= 19) {
            try {

                // getLastChosenActivity is a hidden API reached through AppGlobals. Any failure,
                // including a null result when nothing was chosen, is caught below and reported as
                // false.
                ResolveInfo lastChosenActivity = AppGlobals.getPackageManager().getLastChosenActivity(intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);

                if (context.getPackageName().equals(lastChosenActivity.activityInfo.packageName)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                Log.d(DefaultLauncherResolver.class.getSimpleName(), ex.toString());
            }
        }
        return false;
    }

    /**
     * Looks up classes inside the "android" framework package.
     */
    private boolean isClassExist(String className) {
        return isClassExist("android", className);
    }

    /**
     * True only if some activity resolves for that explicit component. A query that throws counts
     * as absent. mPackageManager is fetched lazily on first use.
     */
    private boolean isClassExist(String pcgName, String className) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setClassName(pcgName, className);
            if (mPackageManager == null) {
                mPackageManager = getPackageManager();
            }

            List<ResolveInfo> list = mPackageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

            if (list.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tips get the application context, because this activity finishes right after starting
        // the next screen.
        Context context = getBaseContext().getApplicationContext();
        ResolverTips.getInstance().setContext(context);
        Intent intent = null;
        // Probes run in a fixed order and the first match wins, so reordering changes which picker
        // a device gets. The stock resolver class is taken directly only below API 23; from 23 on
        // it is checked last, after the vendor variants and settings screens.
        if (Build.VERSION.SDK_INT < 23 && isClassExist("com.android.internal.app.ResolverActivity")) {
            intent = new Intent(this, StdResolverActivity.class);
            Log.d(getClass().getSimpleName(), "StdResolverActivity");
        } else if (isClassExist("com.android.internal.app.ResolverActivityEx")) {
            intent = new Intent(this, LGResolverActivity.class);
            Log.d(getClass().getSimpleName(), "LGResolverActivity");
        } else if (isClassExist("com.android.internal.app.MzResolverActivity")) {
            intent = new Intent(this, MZResolverActivity.class);
            Log.d(getClass().getSimpleName(), "MZResolverActivity");
        } else if (isClassExist("com.amigo.internal.app.AmigoResolverActivity")) {
            intent = new Intent(this, GineeResolverActivity.class);
            Log.d(getClass().getSimpleName(), "GineeResolverActivity");
        } else if (isClassExist("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity")) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                finish();
                return;
            }
            intent = DefaultLauncherUtils.getHuaweiResolverIntent(this);
            ResolverTips.getInstance().showHuaweiTips();
            Log.d(getClass().getSimpleName(), "showHuaweiTips");
        } else if (isClassExist("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity")) {
            intent = DefaultLauncherUtils.getLollipopResolverIntent();
            ResolverTips.getInstance().showLollipopTips();
            Log.d(getClass().getSimpleName(), "showLollipopTips");
        } else if (isClassExist("com.android.internal.app.ResolverActivity")) {
            // On API 26 and above only Samsung (and xiaomi via its own branch) keep an in-app
            // route. Every listed brand and any unlisted one falls through to general Settings.
            // Listing a brand here therefore changes nothing on those versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                    ("oppo".equalsIgnoreCase(Build.BRAND)
                            || "TECNO MOBILE LIMITED".equalsIgnoreCase(Build.BRAND)
                            || "vivo".equalsIgnoreCase(Build.BRAND)
                            || "INFINIX MOBILITY LIMITED".equalsIgnoreCase(Build.BRAND)
                            || "Infinix".equalsIgnoreCase(Build.BRAND)
                            || "itel".equalsIgnoreCase(Build.BRAND)
                            || "HMD Global".equalsIgnoreCase(Build.BRAND)
                            || "asus".equalsIgnoreCase(Build.BRAND)
                            || "10or".equalsIgnoreCase(Build.BRAND)
                            || "HTC".equalsIgnoreCase(Build.BRAND)
                            || "motorola".equalsIgnoreCase(Build.BRAND)
                            || "LENOVO".equalsIgnoreCase(Build.BRAND)
                            || "oneplus".equalsIgnoreCase(Build.BRAND)
                            || "LAVA".equalsIgnoreCase(Build.BRAND)
                            || "LGE".equalsIgnoreCase(Build.BRAND)
                            || "Vanzo".equalsIgnoreCase(Build.BRAND)
                            || "Walton".equalsIgnoreCase(Build.BRAND)
                            || "mobiistar".equalsIgnoreCase(Build.BRAND)
                            || "ARTEL".equalsIgnoreCase(Build.BRAND)
                            || "TCL".equalsIgnoreCase(Build.BRAND)
                            || "Blackview".equalsIgnoreCase(Build.BRAND)
                            || "Droi".equalsIgnoreCase(Build.BRAND)
                            || "Symphony".equalsIgnoreCase(Build.BRAND)
                            || "LEAGOO".equalsIgnoreCase(Build.BRAND)
                            || "CUBOT".equalsIgnoreCase(Build.BRAND)
                            || "iVOOMi".equalsIgnoreCase(Build.BRAND)
                            || "itel".equalsIgnoreCase(Build.BRAND)
                            || "generalmobile".equalsIgnoreCase(Build.BRAND)
                            || "DOOGEE".equalsIgnoreCase(Build.BRAND)
                            || "alps".equalsIgnoreCase(Build.BRAND)
                            || "bq".equalsIgnoreCase(Build.BRAND)
                            || "Wileyfox".equalsIgnoreCase(Build.BRAND)
                            || "General Mobile".equalsIgnoreCase(Build.BRAND)
                            || "WIKO".equalsIgnoreCase(Build.BRAND)
                            || "Nokia".equalsIgnoreCase(Build.BRAND)
                            || "Sony".equalsIgnoreCase(Build.BRAND)))
            {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                finish();
                return;
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                    && "xiaomi".equalsIgnoreCase(Build.BRAND)) {
                try {
                    if (isClassExist("com.miui.home", "com.miui.home.settings.MiuiHomeSettingActivity")) {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.miui.home", "com.miui.home.settings.MiuiHomeSettingActivity");
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        finish();
                        return;
                    }

                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    finish();
                    return;
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                    && "Samsung".equalsIgnoreCase(Build.BRAND)) {
                intent = new Intent(this, StdResolverActivity.class);
                ResolverTips.isShowTopTips = true;
                Log.d(getClass().getSimpleName(), "ResolverActivity_6.0");
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                finish();
                return;
            } else {
                intent = new Intent(this, StdResolverActivity.class);
                ResolverTips.isShowTopTips = true;
                Log.d(getClass().getSimpleName(), "ResolverActivity_6.0");
            }
        }

        // Applied after the branch choice, so on API 21 and above any non-xiaomi device shows the
        // top tips whatever the earlier branch set.
        if (Build.VERSION.SDK_INT >= 21 && !"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            ResolverTips.isShowTopTips = true;
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            // No known resolver matched, so a plain HOME intent is sent and the system's own
            // chooser or default home handles it.
            Intent webIntent = new Intent(Intent.ACTION_MAIN);
            webIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(webIntent);
        }

        finish();
    }
}
