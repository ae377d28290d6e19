package com.smart.my3dlauncher6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.my3dlauncher6.settings.WallpaperHelper;

/**
 * Registered by MainActivity for package added/removed/changed and for missed calls: a package
 * change rescans the apps and rebuilds the home scene, a missed call redraws it.
 */
public class LauncherScene extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                if (WallpaperHelper.mainActivity != null) {
                    WallpaperHelper.mainActivity.refresh();
                }
            } else if (WallpaperHelper.homeView != null) {
                WallpaperHelper.homeView.requestRender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
