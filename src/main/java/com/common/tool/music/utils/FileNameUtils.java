/*
 * Builds the music feature's folder paths, creating each folder when it is missing, and composes
 * "Artist - Title" file names with an .mp3 or .lrc suffix. getLrcFilePath combines the two. It
 * tries a lyrics file next to a local song first, then the one named from artist and title in the
 * lyrics folder.
 */
package com.common.tool.music.utils;

import android.text.TextUtils;

import com.common.data.app.EasyController;
import com.common.tool.music.model.SongInfo;

import java.io.File;

/**
 * Folders and file names of the music feature: songs, ringtones and fonts are saved in
 * storage/SmartMusic/, lyrics in storage/SmartMusic/Lyric/.
 */
public class FileNameUtils {
    public static String getBaseDir() {
        // Each call checks the folder and creates it when missing. The result always ends in a
        // slash, so callers append names directly.
        return mkdirs(EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/");
    }

    public static String getMusicDir() {
        return getBaseDir();
    }

    public static String getLrcDir() {
        return mkdirs(getBaseDir() + "Lyric/");
    }

    /**
     * The result of mkdirs is ignored, so the path is returned even when the folder could not be
     * created.
     */
    private static String mkdirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * "Artist - Album", or whichever of the two is set, or "".
     */
    public static String getArtistAndAlbum(String artist, String album) {
        if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)) {
            return "";
        } else if (!TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)) {
            return artist;
        } else if (TextUtils.isEmpty(artist)) {
            return album;
        }
        return artist + " - " + album;
    }

    public static String getFileName(String artist, String title) {
        // A missing artist gives the bare title: ("", "Song") gives "Song" and ("A", "Song") gives
        // "A - Song". A null title with no artist returns null, which the suffix methods turn into
        // "null.mp3" or "null.lrc".
        if (TextUtils.isEmpty(artist)) {
            return title;
        }
        return artist + " - " + title;
    }

    public static String getMp3FileName(String artist, String title) {
        return getFileName(artist, title) + ".mp3";
    }

    public static String getLrcFileName(String artist, String title) {
        return getFileName(artist, title) + ".lrc";
    }

    /**
     * The lyrics file of a song: beside a local file with the same name, else in the lyrics
     * folder; "" when there is none.
     */
    public static String getLrcFilePath(SongInfo song) {
        if (song == null) {
            return "";
        }
        if (song.getType() == SongInfo.SourceType.LOCAL && !TextUtils.isEmpty(song.getPath())) {
            String path = song.getPath();
            int dot = path.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last slash. So
            // /music/song.mp3 becomes /music/song.lrc, and /music/a.b/song becomes
            // /music/a.b/song.lrc.
            String lrcPath = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc";
            if (new File(lrcPath).exists()) {
                return lrcPath;
            }
        }
        // Online songs, and local songs with no lyrics beside them, are looked up by artist and
        // title in the lyrics folder; this call also creates that folder.
        String lrcPath = getLrcDir() + getLrcFileName(song.getArtist(), song.getTitle());
        return new File(lrcPath).exists() ? lrcPath : "";
    }
}
