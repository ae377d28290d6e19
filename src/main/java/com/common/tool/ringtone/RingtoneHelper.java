/*
 * Downloads a named file into the music folder once and reuses it afterwards. It hands the saved
 * file to RingtoneSetter to become a ringtone, and plays previews through one MediaPlayer that is
 * reset between sounds. player, previewName and previewView track the one sound playing and the
 * image view marked selected for it. View selection and toasts are posted to the main thread, so
 * download and setRingtone can run on a worker thread. release frees the player.
 */
package com.common.tool.ringtone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.navbar.HttpClientInit;
import com.common.tool.music.utils.FileNameUtils;
import com.smart.edge_screen_song.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Ringtone and song files of the music and media screens, kept in the music folder under their
 * name: download (blocking, so from a worker thread), set as the ringtone of a type, preview.
 */
public class RingtoneHelper {
    private final Context context;
    /**
     * Bound to the main looper, so view and toast updates work from any calling thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private ImageView previewView;
    private String previewName;

    public RingtoneHelper(Context context) {
        this.context = context;
    }

    /**
     * Saves url as name in the music folder unless it is there already; with notify a toast tells
     * the result. Returns the file, or null when the download failed.
     */
    public File download(String name, String url, boolean notify) {
        // An existing file with this name is reused without checking its content or URL.
        File file = new File(FileNameUtils.getMusicDir() + name);
        if (!file.exists()) {
            // Data goes to a .part file first and is renamed only after the whole body was
            // written. A broken download therefore never leaves a file under the final name, which
            // the exists check would accept.
            File partial = new File(file.getPath() + ".part");
            try (Response response = HttpClientInit.client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx reply takes the same path as a network error: the partial file is
                    // deleted and null is returned.
                    throw new IllegalStateException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                partial.renameTo(file);
                // Asks the media scanner to index the new file so the media store sees it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception e) {
                e.printStackTrace();
                partial.delete();
                if (notify) {
                    toast(context.getString(R.string.music_download_fail, name));
                }
                return null;
            }
        }
        // Also reached when the file already existed, so notify shows the path even when nothing
        // was downloaded.
        if (notify) {
            toast(context.getString(R.string.music_download_done, file.getPath()));
        }
        return file;
    }

    /**
     * type is a RingtoneManager.TYPE_* value; the file is downloaded first when missing.
     */
    public void setRingtone(int type, String name, String url) {
        // This download blocks, so setRingtone also belongs on a worker thread. notify is false
        // because this method reports the failure itself.
        File file = download(name, url, false);
        if (file == null) {
            toast(context.getString(R.string.music_download_fail, name));
            return;
        }
        try {
            // No contact is changed, since contactId is null. The toast appears only when a media
            // store entry was found or created.
            if (RingtoneSetter.applyRingtone(context, type, file.getPath(), name, null) != null) {
                toast(context.getString(R.string.legacy_ringtone_added));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the sound (the saved file, else the URL); a second call for the same name stops it.
     * The image view is selected while it plays. needRelease drops the previous player entirely.
     */
    public void preview(final ImageView imageView, String name, String url, boolean needRelease) {
        // Computed before stopPreview clears previewName. Tapping the sound that is playing stops
        // it, while a paused or finished one starts again from the beginning.
        boolean same = name.equals(previewName) && player != null && player.isPlaying();
        stopPreview(needRelease);
        if (same) {
            return;
        }
        // A saved copy is preferred; otherwise the URL is streamed.
        File file = new File(FileNameUtils.getMusicDir() + name);
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // A reused player is idle after the reset in stopPreview, so setting a new data source
            // is allowed.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(file.exists() ? file.getPath() : url);
            // Playback begins when asynchronous preparation finishes. Until then isPlaying is
            // false, so a tap during preparation starts the sound again instead of stopping it.
            player.setOnPreparedListener(mp -> mp.start());
            // Completion only clears the selection and keeps previewName, so setPaused(false)
            // afterwards plays the finished sound again.
            player.setOnCompletionListener(mp -> setSelected(imageView, false));
            player.prepareAsync();
            previewName = name;
            previewView = imageView;
            setSelected(imageView, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure drops the player entirely, so the next preview builds a new one.
            stopPreview(true);
        }
    }

    /**
     * reset returns the player to idle for reuse. release frees it and nulls the field, so preview
     * creates a new one. Either way the old view is deselected and the preview forgotten.
     */
    private void stopPreview(boolean release) {
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (release) {
                player.release();
                player = null;
            }
        }
        setSelected(previewView, false);
        previewView = null;
        previewName = null;
    }

    /**
     * Pausing acts only while playing, and resuming needs a preview still set. previewName
     * survives a pause, so setPaused(false) continues the same sound.
     */
    public void setPaused(boolean paused) {
        if (player == null) {
            return;
        }
        if (paused && player.isPlaying()) {
            player.pause();
            setSelected(previewView, false);
        } else if (!paused && previewName != null && !player.isPlaying()) {
            player.start();
            setSelected(previewView, true);
        }
    }

    public void release() {
        stopPreview(true);
    }

    private void setSelected(final ImageView view, final boolean selected) {
        if (view != null) {
            // Posted, so the change lands on the main thread even when called from a worker or a
            // player callback.
            mainHandler.post(() -> view.setSelected(selected));
        }
    }

    private void toast(final String text) {
        mainHandler.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
