/*
 * Keeps the app lists in public static fields shared across the launcher: two integer-keyed,
 * sorted concurrent maps and a plain list.
 */
package com.smart.my3dlauncher6.cache;

import com.common.LazyValue;
import com.common.data.app.AppInfo;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

public class AppCache {

    private static final LazyValue<AppCache> holder = new LazyValue<AppCache>() {
        @Override
        protected AppCache create() {
            return newInstance();
        }

        protected AppCache newInstance() {
            return new AppCache();
        }

    };
    public static ConcurrentSkipListMap<Integer, AppInfo> appsByIndex;
    public static ConcurrentSkipListMap<Integer, AppInfo> appsById;
    public static ArrayList<AppInfo> apps;

    /**
     * Private, so the only instance is the one the lazy holder creates.
     */
    private AppCache() {

    }


}
