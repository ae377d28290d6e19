/*
 * Describes one queued song in a form PlayService can hand straight to MediaPlayer, whichever
 * source it came from.
 */
package com.common.tool.music.model;

import java.io.Serializable;

/**
 * One song of the play queue: a file on the device (LOCAL) or a catalogue song streamed from its
 * URL (ONLINE). path is the file path or the URL.
 */
public class SongInfo implements Serializable {
    public enum SourceType {
        LOCAL,
        ONLINE
    }

    /**
     * Defaults to LOCAL, so a song built without setType is treated as a device file.
     */
    private SourceType type = SourceType.LOCAL;
    /**
     * id and albumId come from the media store for local songs; PlayService never sets them for
     * online songs, which keep 0.
     */
    private long id;
    private long albumId;
    private String title;
    private String artist;
    private String album;
    private String path;
    /**
     * Null for local songs scanned by PlayService; online songs carry the catalogue cover URL.
     */
    private String coverPath;
    /**
     * Milliseconds; 0 for online songs until PlayService fills it from the prepared player.
     */
    private long duration;

    public SourceType getType() {
        return type;
    }

    public void setType(SourceType type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
