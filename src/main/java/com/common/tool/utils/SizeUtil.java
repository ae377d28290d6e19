/*
 * Static cache of display metrics. Every getter returns whatever the last reset stored, so callers
 * must call reset with a Context first, or they get density 1 and sizes of 0.
 */
package com.common.tool.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics kept from the last reset(Context), for dp conversions and the screen width.
 */
public class SizeUtil {
    private static float density = 1f;
    private static int screenWidth;
    private static int screenHeight;

    public static void reset(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
