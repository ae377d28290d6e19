/*
 * Static registry that lets receivers, fragments and settings reach shared music state without
 * holding each other; init must run before MusicSettings is first used, since that reads the
 * context from here.
 */
package com.common.tool.music.player;

import android.content.Context;

import com.common.tool.music.model.MusicListType;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.settings.MusicSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the music feature: the application context, the bound play service, the
 * local songs and the rows of the playlist list.
 */
public class MusicPlayerManager {
    private static Context context;
    private static MusicSettings settings;
    private static PlayService playService;
    /**
     * Final shared lists handed out by reference: callers change them in place, and PlayService
     * refills the song list on the main thread.
     */
    private static final List<SongInfo> playlist = new ArrayList<>();
    private static final List<MusicListType> musicListTypes = new ArrayList<>();

    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's, so this static field holds no
        // activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setSettings(MusicSettings musicSettings) {
        settings = musicSettings;
    }

    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }

    /**
     * The songs found on the device.
     */
    public static List<SongInfo> getPlaylist() {
        return playlist;
    }

    public static List<MusicListType> getMusicListTypes() {
        return musicListTypes;
    }
}
