// Stand-in for UniversalVideoView (com.linsea:universalvideoview is not served here): hands on to
// android.widget.VideoView, adds mute, the fullscreen flag and the VideoViewCallback events, and
// plays a url from the application's cache folder when the application implements
// VideoCacheHook and the file is there.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.universalvideoview.cache.VideoCacheHook;

import java.io.File;

public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer mediaPlayer;
    private boolean mute;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVolume();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (videoViewCallback != null && isPlaying()) {
                    videoViewCallback.onStart(mp);
                }
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        videoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        videoViewCallback.onBufferingEnd(mp);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(cachedPath(path)));
    }

    // A cached copy named by the application's hook is played instead of the url.
    private String cachedPath(String url) {
        try {
            Context app = getContext().getApplicationContext();
            if (url != null && url.startsWith("http") && app instanceof VideoCacheHook) {
                VideoCacheHook hook = (VideoCacheHook) app;
                File file = new File(hook.cacheDirectory(), hook.cacheFileName(url));
                if (file.exists() && file.length() > 0) {
                    return file.getAbsolutePath();
                }
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    @Override
    public void start() {
        super.start();
        if (videoViewCallback != null && mediaPlayer != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null && mediaPlayer != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mediaPlayer = null;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                float volume = mute ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This only records the flag and tells the callback, leaving the view's size and the screen
     * orientation as they are, whereas the library's view resizes itself and switches orientation.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
