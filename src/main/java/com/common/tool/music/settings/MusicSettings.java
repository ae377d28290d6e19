/*
 * Lazily opens one private preferences file and stores the play mode as the integer
 * PlayMode.getValue gives.
 */
package com.common.tool.music.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.tool.music.player.MusicPlayerManager;

/**
 * Music preferences (file music_settings): the play mode.
 */
public class MusicSettings {
    private static final String KEY_PLAY_MODE = "play_mode";
    private static MusicSettings instance;
    private SharedPreferences preferences;

    private MusicSettings(Context context) {
        preferences = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE);
    }

    public static synchronized MusicSettings getInstance() {
        if (instance == null) {
            // Needs MusicPlayerManager.init to have run first, otherwise the context passed here
            // is null.
            instance = new MusicSettings(MusicPlayerManager.getContext());
        }
        return instance;
    }

    public static int getPlayMode() {
        // Defaults to 0, which PlayMode.fromValue reads as LOOP.
        return getInstance().preferences.getInt(KEY_PLAY_MODE, 0);
    }

    public static void setPlayMode(int mode) {
        // apply writes to disk asynchronously, but the new value is readable at once.
        getInstance().preferences.edit().putInt(KEY_PLAY_MODE, mode).apply();
    }
}
