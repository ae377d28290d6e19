/*
 * Owns one MediaPlayer and a queue of SongInfo, moves through idle, preparing, playing and paused
 * states and reports each change to weakly held listeners. Callers use registerCallback to have
 * the device's songs scanned once, then start playback with playLocal or play(List, int); both
 * replace the queue and funnel into play(int). A main-thread handler carries scan results, cover
 * updates and a position ticker, so the queue and lists change on the main thread.
 */
package com.common.tool.music.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.common.tool.music.constants.PlayMode;
import com.common.tool.music.model.MusicItem;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.settings.MusicSettings;
import com.common.tool.music.utils.AlbumArtLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue with a MediaPlayer: the device's songs (read from the media store) or a catalogue
 * playlist handed over by play(List, int). Screens bind to it, register as PlaybackListener and
 * are told about song, state, position and buffering changes.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {
    /**
     * Transitions: play(int) sets PREPARING, onPrepared moves to PLAYING, pause to PAUSE, and stop
     * or onError back to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long POSITION_INTERVAL = 300;

    /**
     * Weak references let a screen be collected even if it never unregisters; cleared entries are
     * skipped by listeners() and pruned by removeListener.
     */
    private final List<WeakReference<PlaybackListener>> listeners = new ArrayList<>();
    /**
     * Callers waiting for the first device scan; each fires once, in order, and the list is then
     * cleared.
     */
    private final List<PlaybackCallback<Void>> callbacks = new ArrayList<>();
    /**
     * The songs actually played; it may hold a catalogue playlist while the MusicPlayerManager
     * list keeps the device's songs.
     */
    private final List<SongInfo> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean buffering;
    /**
     * loadingLocal stops a second scan thread from starting while one runs; localLoaded makes
     * later registrations answer at once.
     */
    private boolean localLoaded;
    private boolean loadingLocal;
    /**
     * -1 means no song chosen yet; play(int) maps it to the first song.
     */
    private int playIndex = -1;
    private SongInfo currentSong;

    /**
     * Runs from onCreate until onDestroy, reposting itself every interval even while paused or
     * idle, but reports only while playing.
     */
    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                for (PlaybackListener listener : listeners()) {
                    listener.onPositionChanged(position);
                }
            }
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    public class PlayServiceBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Registering here lets the media-button receiver and fragments reach the service without
        // binding.
        MusicPlayerManager.setPlayService(this);
        handler.post(positionTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the ticker before release keeps it from querying a released player; pending
        // scan and cover posts are dropped too.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        // Clears the registry only if it still points here, so a newer instance's registration
        // survives.
        if (MusicPlayerManager.getPlayService() == this) {
            MusicPlayerManager.setPlayService(null);
        }
        super.onDestroy();
    }

    public void addListener(WeakReference<PlaybackListener> listener) {
        // Removing first prevents a duplicate entry when the same listener registers twice, and
        // prunes cleared references.
        removeListener(listener);
        listeners.add(listener);
    }

    /**
     * Removes the entries holding the same listener (and the cleared ones).
     */
    public void removeListener(WeakReference<PlaybackListener> listener) {
        Iterator<WeakReference<PlaybackListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            PlaybackListener referent = iterator.next().get();
            // Matches by identity of the referent, not of the WeakReference, so a new wrapper
            // around the same listener still matches.
            if (referent == null || referent == listener.get()) {
                iterator.remove();
            }
        }
    }

    private List<PlaybackListener> listeners() {
        List<PlaybackListener> result = new ArrayList<>();
        // Iterates a copy and returns strong references, so listeners may add or remove themselves
        // during a notification without a ConcurrentModificationException.
        for (WeakReference<PlaybackListener> reference : new ArrayList<>(listeners)) {
            if (reference.get() != null) {
                result.add(reference.get());
            }
        }
        return result;
    }

    /**
     * The callback runs on the main thread once the device's songs are loaded.
     */
    public void registerCallback(PlaybackCallback<Void> callback) {
        if (localLoaded) {
            // Even when already loaded the callback is posted, so it always runs after
            // registerCallback returns.
            handler.post(() -> callback.onReady(null));
            return;
        }
        callbacks.add(callback);
        // Only the first caller starts a scan; later ones just join the pending list.
        if (!loadingLocal) {
            loadingLocal = true;
            new Thread(() -> {
                // The media-store query runs off the main thread; the lists change only inside the
                // post that follows.
                final List<SongInfo> songs = scanLocalMusic();
                handler.post(() -> {
                    MusicPlayerManager.getPlaylist().clear();
                    MusicPlayerManager.getPlaylist().addAll(songs);
                    // The queue is seeded only if empty, so a catalogue playlist started during
                    // the scan is kept; seeding selects the first song without playing it.
                    if (queue.isEmpty()) {
                        queue.addAll(songs);
                        playIndex = queue.isEmpty() ? -1 : 0;
                        currentSong = queue.isEmpty() ? null : queue.get(0);
                    }
                    localLoaded = true;
                    loadingLocal = false;
                    // A copy is iterated; a callback that registers again sees localLoaded and is
                    // posted instead of added.
                    for (PlaybackCallback<Void> pending : new ArrayList<>(callbacks)) {
                        pending.onReady(null);
                    }
                    callbacks.clear();
                    for (PlaybackListener listener : listeners()) {
                        listener.onPlaylistChanged();
                    }
                });
            }).start();
        }
    }

    private List<SongInfo> scanLocalMusic() {
        List<SongInfo> songs = new ArrayList<>();
        // Without the permission the result is empty, yet it is still marked loaded, so this
        // instance does not scan again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return songs;
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION};
        // Only rows flagged as music, sorted by title; try-with-resources closes the cursor, a
        // null cursor ends the loop, and column indexes follow the projection order.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " = ?", new String[]{"1"}, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                SongInfo song = new SongInfo();
                song.setType(SongInfo.SourceType.LOCAL);
                song.setId(cursor.getLong(0));
                song.setTitle(cursor.getString(1));
                song.setArtist(cursor.getString(2));
                song.setAlbum(cursor.getString(3));
                song.setAlbumId(cursor.getLong(4));
                song.setPath(cursor.getString(5));
                song.setDuration(cursor.getLong(6));
                songs.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * Without the storage permission the device's songs cannot be read: the queue is emptied.
     */
    public void resetPlaylist() {
        // Stopping first keeps the player from continuing a song no longer in the queue; listeners
        // then receive a null song.
        stop();
        queue.clear();
        MusicPlayerManager.getPlaylist().clear();
        playIndex = -1;
        currentSong = null;
        for (PlaybackListener listener : listeners()) {
            listener.onPlaylistChanged();
            listener.updateSongInfo(null);
        }
    }

    /**
     * Plays a catalogue playlist. position counts from 1 (the list rows below the header row).
     */
    public void play(List<MusicItem> items, int position) {
        // Builds ONLINE songs whose path is the stream URL, so MediaPlayer streams them directly;
        // duration stays 0 until prepared.
        queue.clear();
        for (MusicItem item : items) {
            SongInfo song = new SongInfo();
            song.setType(SongInfo.SourceType.ONLINE);
            song.setTitle(item.getTitle());
            song.setArtist(item.getArtist());
            song.setAlbum(item.getAlbum());
            song.setPath(item.getSongUrl());
            song.setCoverPath(item.getCoverUrl());
            queue.add(song);
        }
        for (PlaybackListener listener : listeners()) {
            listener.onPlaylistChanged();
        }
        // Converts the 1-based row to a queue index: position 1 plays the first song, and 0 gives
        // -1, which play(int) also maps to the first song.
        play(position - 1);
    }

    /**
     * Plays the device's songs from the given index.
     */
    public void playLocal(int index) {
        queue.clear();
        queue.addAll(MusicPlayerManager.getPlaylist());
        for (PlaybackListener listener : listeners()) {
            listener.onPlaylistChanged();
        }
        play(index);
    }

    private void play(int index) {
        if (queue.isEmpty()) {
            return;
        }
        // Out-of-range indexes restart at the first song, e.g. index 5 in a 3-song queue plays
        // index 0.
        if (index < 0 || index >= queue.size()) {
            index = 0;
        }
        playIndex = index;
        currentSong = queue.get(index);
        try {
            // reset returns a used player to its initial state, which setDataSource requires;
            // prepareAsync returns at once and onPrepared starts playback later.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            // If the source cannot be set the state is IDLE, yet listeners still hear of the new
            // song; togglePlayPause will retry it.
            e.printStackTrace();
            state = STATE_IDLE;
        }
        final SongInfo song = currentSong;
        // The cover loads on its own thread; its update is dropped if another song became current
        // meanwhile, so a late cover never shows on the wrong song.
        if (song.getType() == SongInfo.SourceType.ONLINE) {
            new Thread(() -> {
                AlbumArtLoader.getInstance().loadOnlineCover(song);
                handler.post(() -> {
                    if (song == currentSong) {
                        for (PlaybackListener listener : listeners()) {
                            listener.updateSongInfo(song);
                        }
                    }
                });
            }).start();
        }
        for (PlaybackListener listener : listeners()) {
            listener.onPlayIndexChanged(index);
            listener.updateSongInfo(currentSong);
            listener.onPlayStateChanged();
        }
    }

    public void togglePlayPause() {
        // Cancels a pending prepare, pauses playback, resumes a pause, or from IDLE prepares
        // playIndex again (the first song when it is -1).
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(playIndex);
        }
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        notifyStateChanged();
    }

    private void pause() {
        mediaPlayer.pause();
        state = STATE_PAUSE;
        notifyStateChanged();
    }

    private void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        // reset rather than stop leaves the player ready to accept a new data source.
        mediaPlayer.reset();
        state = STATE_IDLE;
        buffering = false;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (PlaybackListener listener : listeners()) {
            listener.onPlayStateChanged();
            listener.updatePlayButton();
        }
    }

    public void skipToNext() {
        if (queue.isEmpty()) {
            return;
        }
        // Shuffle picks any index, possibly the current one; the other modes, SINGLE included,
        // wrap forward, e.g. index 2 of 3 goes to 0.
        if (PlayMode.fromValue(MusicSettings.getPlayMode()) == PlayMode.SHUFFLE) {
            play(new Random().nextInt(queue.size()));
        } else {
            play((playIndex + 1) % queue.size());
        }
    }

    public void skipToPrevious() {
        if (queue.isEmpty()) {
            return;
        }
        if (PlayMode.fromValue(MusicSettings.getPlayMode()) == PlayMode.SHUFFLE) {
            play(new Random().nextInt(queue.size()));
        } else {
            // Adding the size keeps the operand non-negative: index 0 of 3 gives (0 - 1 + 3) % 3 =
            // 2, the last song.
            play((playIndex - 1 + queue.size()) % queue.size());
        }
    }

    public void seekTo(int msec) {
        // Seeks only when a prepared source exists; listeners get the target at once instead of
        // waiting for the next tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (PlaybackListener listener : listeners()) {
                listener.onPositionChanged(msec);
            }
        }
    }

    public SongInfo getCurrentSong() {
        return currentSong;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignored unless a prepare is pending, so a late callback cannot start playback after stop
        // or an error.
        if (state != STATE_PREPARING) {
            return;
        }
        // Online songs arrive with duration 0, so the player's length is stored and shown; device
        // songs keep their media-store value.
        if (currentSong != null && currentSong.getDuration() <= 0) {
            currentSong.setDuration(mp.getDuration());
            for (PlaybackListener listener : listeners()) {
                listener.updateSongInfo(currentSong);
            }
        }
        start();
    }

    /**
     * SINGLE repeats the song, the other modes go on to the next one.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ignored unless playing; SINGLE prepares the same index again rather than seeking back.
        if (state != STATE_PLAYING) {
            return;
        }
        if (PlayMode.fromValue(MusicSettings.getPlayMode()) == PlayMode.SINGLE) {
            play(playIndex);
        } else {
            skipToNext();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (PlaybackListener listener : listeners()) {
            listener.onBufferingChanged(percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
            notifyStateChanged();
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = STATE_IDLE;
        buffering = false;
        notifyStateChanged();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and skip ahead; the next play(int) resets the player.
        return true;
    }
}
