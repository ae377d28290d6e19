/*
 * Supplies album cover bitmaps from one shared instance. Covers are looked up in a small cache
 * keyed by song path, and only local songs are read for an embedded picture. Paths that had no
 * picture are remembered, so their file is not read again. Online songs get a cover only after
 * loadOnlineCover has put a downloaded bitmap into the same cache, where getCover and
 * getBackground then find it. Backgrounds are derived from the cover and cached separately under
 * the same path.
 */
package com.common.tool.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.Glide;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.player.MusicPlayerManager;
import com.smart.edge_screen_song.R;

/**
 * Album covers: the picture embedded in a local file, or the downloaded cover of an online song;
 * the default cover otherwise. Results are cached by song path.
 */
public class AlbumArtLoader {
    private static AlbumArtLoader instance;
    /**
     * Holds at most ten entries, because sizeOf is not overridden and LruCache then counts
     * entries. An evicted local cover is read from its file again on the next request; an evicted
     * online cover returns only through another loadOnlineCover call.
     */
    private final LruCache<String, Bitmap> covers = new LruCache<>(10);
    private final LruCache<String, Bitmap> backgrounds = new LruCache<>(10);
    /**
     * Holds paths whose file had no embedded picture or could not be opened; nothing in the shown
     * code removes a path from it.
     */
    private final Set<String> withoutCover = new HashSet<>();
    private Bitmap defaultCover;

    /**
     * Synchronized so concurrent first calls still create a single instance, whose caches all
     * callers share.
     */
    public static synchronized AlbumArtLoader getInstance() {
        if (instance == null) {
            instance = new AlbumArtLoader();
        }
        return instance;
    }

    public Bitmap getCover(SongInfo song) {
        Bitmap cover = findCover(song);
        if (cover != null) {
            return cover;
        }
        // Decoded once, on first need, and then reused for every song without a cover.
        if (defaultCover == null) {
            defaultCover = BitmapFactory.decodeResource(MusicPlayerManager.getContext().getResources(), R.drawable.default_cover);
        }
        return defaultCover;
    }

    /**
     * The blurred cover, or null when the song has no cover of its own.
     */
    public Bitmap getBackground(SongInfo song) {
        Bitmap cover = findCover(song);
        if (cover == null) {
            return null;
        }
        // Each path is blurred only once; later calls return the cached background.
        Bitmap background = backgrounds.get(song.getPath());
        if (background == null) {
            background = BitmapUtils.createBackground(cover);
            backgrounds.put(song.getPath(), background);
        }
        return background;
    }

    private Bitmap findCover(SongInfo song) {
        if (song == null || TextUtils.isEmpty(song.getPath())) {
            return null;
        }
        Bitmap cover = covers.get(song.getPath());
        // Returns the cached cover as is. Non-local songs return null here, since only
        // loadOnlineCover fills their entry; so do paths already known to have no picture.
        if (cover != null || song.getType() != SongInfo.SourceType.LOCAL || withoutCover.contains(song.getPath())) {
            return cover;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(song.getPath());
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                cover = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                covers.put(song.getPath(), cover);
            } else {
                withoutCover.add(song.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be read is treated like one without a picture, so it is not
            // retried.
            withoutCover.add(song.getPath());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cover;
    }

    /**
     * Downloads the cover of an online song (worker thread only) so getCover finds it.
     */
    public void loadOnlineCover(SongInfo song) {
        // Skips songs without a cover URL and songs whose cover is already cached; the cache key
        // is the song path, not the cover URL.
        if (song == null || TextUtils.isEmpty(song.getCoverPath()) || covers.get(song.getPath()) != null) {
            return;
        }
        try {
            // get() blocks until Glide has loaded and decoded the image at 300 by 300. That is why
            // this must run off the main thread; failures are only logged.
            Bitmap cover = Glide.with(MusicPlayerManager.getContext()).asBitmap().load(song.getCoverPath()).submit(300, 300).get();
            if (cover != null) {
                covers.put(song.getPath(), cover);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
