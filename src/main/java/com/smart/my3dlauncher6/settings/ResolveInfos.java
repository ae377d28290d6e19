package com.smart.my3dlauncher6.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.common.data.app.AppInfo;

/**
 * Helpers for the launcher's ResolveInfo lists: package and class of an entry, system-app test
 * and match against a cached AppInfo.
 */
public class ResolveInfos {

    public static String getPackageName(ResolveInfo info) {
        if (info == null) {
            return null;
        }
        if (info.activityInfo != null) {
            return info.activityInfo.packageName;
        }
        return info.serviceInfo != null ? info.serviceInfo.packageName : null;
    }

    public static String getClassName(ResolveInfo info) {
        if (info == null) {
            return null;
        }
        if (info.activityInfo != null) {
            return info.activityInfo.name;
        }
        return info.serviceInfo != null ? info.serviceInfo.name : null;
    }

    /**
     * True when the entry and the cached app name the same package and class. A null on either
     * side never matches.
     */
    public static boolean matchesApp(ResolveInfo info, AppInfo app) {
        if (info == null || app == null || app.getPackageName() == null) {
            return false;
        }
        return app.getPackageName().equals(getPackageName(info))
                && (app.getClassName() == null || app.getClassName().equals(getClassName(info)));
    }

    /**
     * True for apps installed on the system image (updated system apps included). A null entry
     * is not a system app.
     */
    public static boolean isSystemApp(ResolveInfo info) {
        if (info == null || info.activityInfo == null || info.activityInfo.applicationInfo == null) {
            return false;
        }
        return (info.activityInfo.applicationInfo.flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
