/*
 * Checks and requests the default home-app role through PackageManager, reaching the Context
 * through a WeakReference. isDefault looks for a MAIN plus HOME filter among this package's
 * preferred activities. requestDefault first calls queryHomePackage. If HOME resolves to no
 * specific app, it briefly enables MainActivity and sends a HOME intent so the system shows its
 * chooser. Otherwise it shows a toast pointing to system settings. Errors are printed and become
 * false, null or no action.
 */
package com.smart.my3dlauncher6.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.common.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DefaultLauncherHelper implements DefaultLauncher {

    /**
     * Raw WeakReference, cast to Context at each use. Once the Context is collected, get() returns
     * null and the resulting exception is caught.
     */
    private final WeakReference contextRef;
    private final IntentFilter filter;

    public DefaultLauncherHelper(WeakReference contextRef) {
        this.contextRef = contextRef;
        this.filter = new IntentFilter(Intent.ACTION_MAIN);
        this.filter.addCategory(Intent.CATEGORY_HOME);
        this.filter.addCategory(Intent.CATEGORY_DEFAULT);
    }

    public static String queryHomePackage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // A null ResolveInfo makes the next line throw, and the catch turns that into null.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo.activityInfo == null) {
                return null;
            } else if (resolveInfo.activityInfo.packageName.equals("android")) {
                return null;
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * True when this package holds a preferred home activity (MAIN + HOME filter).
     */
    @Override
    public Boolean isDefault() {
        try {
            ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
            ArrayList<ComponentName> activities = new ArrayList<ComponentName>();
            ((Context) contextRef.get()).getPackageManager().getPreferredActivities(filters, activities,
                    ((Context) contextRef.get()).getPackageName());
            // Any preferred filter with MAIN and HOME counts; other preferred filters of this
            // package are ignored.
            for (IntentFilter preferred : filters) {
                if (preferred.hasAction(Intent.ACTION_MAIN) && preferred.hasCategory(Intent.CATEGORY_HOME)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    @Override
    public void requestDefault() {
        try {
            if (queryHomePackage((Context) contextRef.get()) == null) {
                PackageManager manager = ((Context) contextRef.get()).getPackageManager();
                ComponentName componentName = new ComponentName(((Context) contextRef.get()).getApplicationInfo().packageName,
                        "com.smart.my3dlauncher6.MainActivity");
                // Toggling the component makes the system offer the home chooser
                manager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // Implicit HOME intent sent while no default is set, so the system asks the user
                // which home app to use.
                Intent selector = new Intent();
                selector.setAction(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                ((Context) contextRef.get()).startActivity(selector);
                // Resets the component to its manifest state right after startActivity, which
                // returns without waiting for the user's choice.
                manager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            } else {
                // The Chinese message tells the user to set the default in system settings under
                // app management, default apps.
                Toast toast = Toast.makeText((Context) contextRef.get(), "请在系统设置 - 应用管理 - 默认应用程序中设置 , ^ ^", Toast.LENGTH_LONG);
                // Top gravity with a y offset of 35% of screen height, e.g. 672 px on a 1920 px
                // screen.
                toast.setGravity(Gravity.TOP, 0, (int) (AppUtils.screenHeight * 0.35f));
                toast.show();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
