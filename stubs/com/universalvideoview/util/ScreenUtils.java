// Stand-in for UniversalVideoView's screen helper (com.linsea:universalvideoview is not served
// here).
package com.universalvideoview.util;

import android.content.Context;

public class ScreenUtils {
    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
