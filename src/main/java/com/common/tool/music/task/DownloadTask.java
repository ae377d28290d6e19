/*
 * Starts a download of one catalogue song into the music folder through ThinDownloadManager, shows
 * a toast at start, completion or failure, and then calls the subclass hooks. On completion it
 * asks the media scanner to index the file, so the song later appears in PlayService's device
 * scan. Subclasses supply onPrepare, onExecuteSuccess and onExecuteFail.
 */
package com.common.tool.music.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.common.tool.music.utils.FileNameUtils;
import com.smart.edge_screen_song.R;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

/**
 * Downloads a catalogue song into the music folder as "Artist - Title.mp3" and adds it to the
 * media library. The callbacks run on the main thread.
 */
public abstract class DownloadTask {
    private final Activity activity;
    private final String title;
    private final String url;
    private final String artist;

    public DownloadTask(Activity activity, String title, String url, String artist) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.artist = artist;
    }

    public abstract void onPrepare();

    public abstract void onExecuteSuccess(Void result);

    public abstract void onExecuteFail(Exception e);

    public void execute() {
        // onPrepare runs synchronously, before the toast and the request are created.
        onPrepare();
        // Uses the same naming rule as MusicItem.getFileName, so that name locates the downloaded
        // file.
        final File file = new File(FileNameUtils.getMusicDir() + FileNameUtils.getMp3FileName(artist, title));
        Toast.makeText(activity, activity.getString(R.string.music_download_start, title), Toast.LENGTH_SHORT).show();
        // Failed transfers are retried under the library's default policy, and high priority
        // places this request ahead of normal ones in the queue.
        DownloadRequest request = new DownloadRequest(Uri.parse(url)).setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(Uri.fromFile(file)).setPriority(DownloadRequest.Priority.HIGH);
        request.setStatusListener(new DownloadStatusListenerV1() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                // The scan broadcast adds the new file to the media store; without it a device
                // scan would not list the song.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(activity, activity.getString(R.string.music_download_done, title), Toast.LENGTH_SHORT).show();
                onExecuteSuccess(null);
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                Toast.makeText(activity, activity.getString(R.string.music_download_fail, title), Toast.LENGTH_SHORT).show();
                // Only the library's message is kept; the error code is dropped.
                onExecuteFail(new Exception(errorMessage));
            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            }
        });
        new ThinDownloadManager().add(request);
    }
}
