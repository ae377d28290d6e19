/*
 * Switches the shared live wallpaper view to on-demand rendering, but only when both the main
 * activity and its view exist.
 */
package com.cloud.www;

import android.opengl.GLSurfaceView;

import com.smart.my3dlauncher6.settings.WallpaperHelper;

public class Help {
    public void dirty() {
        try {
            if (WallpaperHelper.mainActivity != null && WallpaperHelper.mainActivity.liveWallpaperView != null) {
                // With RENDERMODE_WHEN_DIRTY, GLSurfaceView draws a frame only when requestRender
                // is called, not continuously.
                WallpaperHelper.mainActivity.liveWallpaperView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
