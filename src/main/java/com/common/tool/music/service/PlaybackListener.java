/*
 * updateSongInfo may receive null after the queue is cleared, and positions are MediaPlayer
 * milliseconds; several methods often fire together for one change.
 */
package com.common.tool.music.service;

import com.common.tool.music.model.SongInfo;

/**
 * What PlayService reports to the screens that show the player.
 */
public interface PlaybackListener {
    void updateSongInfo(SongInfo song);

    void updatePlayButton();

    void onPlayStateChanged();

    void onPlayIndexChanged(int index);

    void onPositionChanged(long position);

    void onBufferingChanged(int percent);

    void onPlaylistChanged();
}
