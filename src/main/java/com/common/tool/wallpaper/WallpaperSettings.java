/*
 * Process-wide mutable flags and values read by the store screens. Nothing here resets them, so a
 * value set for one launch persists until it is changed or the process ends.
 */
package com.common.tool.wallpaper;

/**
 * What the theme and wallpaper store opens with: callers set these flags before they start it.
 */
public class WallpaperSettings {
    public static boolean showThemes;
    public static boolean showRingtones;
    public static boolean showWallpapers;
    public static boolean showNotifications;
    public static boolean showSecondaryMode;
    public static boolean showTertiaryMode;
    public static boolean openEffects;
    public static boolean openLocal;
    public static boolean openOnline;
    public static boolean isLikeMode;
    public static boolean isSearchMode;
    public static boolean openFromLockScreen;
    public static boolean openFromHome;
    public static boolean openFromWidget;
    public static boolean openFromEdgePanel;
    /** The tab the store opens on. */
    public static int startTab = 2;
    /**
     * Read by Activity_CategoryItem_Theme when it is created; null or empty means there is no
     * theme.
     */
    public static String themeId;
    /** Where a downloaded ringtone was saved. */
    public static String ringtonePath;
}
