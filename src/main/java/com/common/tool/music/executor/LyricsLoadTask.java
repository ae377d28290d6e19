/*
 * Checks whether a lyrics file named after the artist and title exists, doing the disk check on a
 * new thread and reporting the result through the main looper. Only existence is tested; the file
 * is not opened or parsed.
 */
package com.common.tool.music.executor;

import android.os.Handler;
import android.os.Looper;

import com.common.tool.music.utils.FileNameUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Looks for the lyrics of a song by artist and title in the lyrics folder, off the main thread;
 * the callbacks run on the main thread.
 */
public abstract class LyricsLoadTask {
    private final String artist;
    private final String title;

    public LyricsLoadTask(String artist, String title) {
        this.artist = artist;
        this.title = title;
    }

    public abstract void onPrepare();

    public abstract void onSuccess(String lrcPath);

    public abstract void onFail(Exception e);

    public void execute() {
        // onPrepare runs synchronously on the calling thread before the worker thread starts.
        onPrepare();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is the lyrics folder joined with the derived file name; on a miss it
                // becomes the exception message, so callers can log which file was looked for.
                final String path = FileNameUtils.getLrcDir() + FileNameUtils.getLrcFileName(artist, title);
                final boolean found = new File(path).exists();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found) {
                            onSuccess(path);
                        } else {
                            onFail(new FileNotFoundException(path));
                        }
                    }
                });
            }
        }).start();
    }
}
