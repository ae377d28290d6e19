/*
 * Carries one catalogue song and gives its saved file name; PlayService copies its title, artist,
 * album, url and cover into a SongInfo before playing it.
 */
package com.common.tool.music.model;

import com.common.tool.music.utils.FileNameUtils;

import midevia.com.shipin.bean.BaseSearchBean;

/**
 * One song of the online catalogue (parsed by Gson). url and coverUrl arrive encoded and are
 * decoded by the screens after parsing; category is filled in by the screens.
 */
public class MusicItem extends BaseSearchBean {
    public String title;
    public String artist;
    public String album;
    public String url;
    public String coverUrl;
    public String category;

    @Override
    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * The file name the song is saved under.
     */
    public String getFileName() {
        // Uses the same naming rule as DownloadTask, so this name matches the file a download of
        // this song writes.
        return FileNameUtils.getMp3FileName(artist, title);
    }

    public String getSongUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
