package com.smart.my3dlauncher6.settings;

import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.common.data.app.EasyController;

import java.util.Comparator;

/**
 * Orders apps by first install time, newest first; an app whose package cannot be read counts as
 * installed at time 0.
 */
public class InstallDateComparator implements Comparator<ResolveInfo> {

    @Override
    public int compare(ResolveInfo left, ResolveInfo right) {
        long l = installTime(left);
        long r = installTime(right);
        return l == r ? 0 : (l > r ? -1 : 1);
    }

    private static long installTime(ResolveInfo info) {
        try {
            PackageInfo pi = EasyController.getInstance().getPackageManager()
                    .getPackageInfo(ResolveInfos.getPackageName(info), 0);
            return pi.firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
