/*
 * Converts dp to pixels and reads the screen width and status bar height from the system display
 * metrics rather than from an app context.
 */
package com.common.tool.music.utils;

import android.content.res.Resources;

/**
 * Screen sizes from the system resources.
 */
public class DisplayUtils {
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 6 dp at density 2.75 is 16.5, which
        // becomes 17.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the platform dimension is not found, since getIdentifier then
        // returns 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : dpToPx(24);
    }
}
