/*
 * Store menu with four buttons, each opening a section activity. On a fresh start it also opens
 * one section straight away, chosen from the static WallpaperSettings flags in the order themes,
 * ringtones, notifications, with wallpapers as the fallback. Themes go to
 * Activity_CategoryItem_Theme; the three media sections share BadgeTabExampleActivity and differ
 * only in which boolean extra is set.
 */
package com.common.tool.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.smart.edge_screen_song.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

/**
 * The theme and wallpaper store: a menu of its four sections. Callers pick the section with the
 * WallpaperSettings flags before they start it (showThemes, showRingtones, showNotifications,
 * else wallpapers at WallpaperSettings.startTab); that section opens at once, the menu stays
 * behind it.
 */
public class NavigationDrawerMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_main);
        findViewById(R.id.store_themes).setOnClickListener(v -> openThemes());
        findViewById(R.id.store_wallpapers).setOnClickListener(v -> openMedia("is4KWallpaper"));
        findViewById(R.id.store_ringtones).setOnClickListener(v -> openMedia("isEdgeRing"));
        findViewById(R.id.store_notifications).setOnClickListener(v -> openMedia("isNotificationRing"));
        // Only on a fresh launch: after recreation the section was already started once, and this
        // would start it a second time.
        if (savedInstanceState == null) {
            // The first matching flag wins, so with both showThemes and showRingtones set only
            // themes opens. The flags are not cleared here, so they still apply on the next fresh
            // start.
            if (WallpaperSettings.showThemes) {
                openThemes();
            } else if (WallpaperSettings.showRingtones) {
                openMedia("isEdgeRing");
            } else if (WallpaperSettings.showNotifications) {
                openMedia("isNotificationRing");
            } else {
                openMedia("is4KWallpaper");
            }
        }
    }

    private void openThemes() {
        startActivity(new Intent(this, Activity_CategoryItem_Theme.class));
    }

    // The media browser shows 4K wallpapers (opening at WallpaperSettings.startTab), ringtones
    // or notification sounds by these extras.
    private void openMedia(String extra) {
        Intent intent = new Intent(this, BadgeTabExampleActivity.class);
        // Each call sets exactly one of the three extras to true.
        intent.putExtra(extra, true);
        startActivity(intent);
    }
}
