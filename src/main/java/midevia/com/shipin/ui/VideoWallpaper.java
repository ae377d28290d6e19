package midevia.com.shipin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.common.data.app.EasyController;

import midevia.com.shipin.utils.AesEncodeUtil;

/**
 * The video live wallpaper: plays the chosen live-wallpaper video (pref LiveWallpaperUrl) in a
 * loop on the system wallpaper surface. mute/unmute reach a running engine by broadcast; the
 * launcher mutes it while it is in front.
 */
public class VideoWallpaper extends WallpaperService {

    public static final String ACTION_VOLUME = "midevia.com.shipin.VIDEO_WALLPAPER_VOLUME";
    public static final String EXTRA_MUTE = "mute";

    public static void mute(Context context) {
        sendVolume(context, true);
    }

    public static void unmute(Context context) {
        sendVolume(context, false);
    }

    private static void sendVolume(Context context, boolean mute) {
        try {
            Intent intent = new Intent(ACTION_VOLUME);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_MUTE, mute);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer player;
        private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean mute = intent.getBooleanExtra(EXTRA_MUTE, true);
                if (player != null) {
                    float volume = mute ? 0f : 1f;
                    player.setVolume(volume, volume);
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            registerReceiver(volumeReceiver, new IntentFilter(ACTION_VOLUME));
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            try {
                String path = AesEncodeUtil.testDecrypt(EasyController.getInstance().prefs.getString("LiveWallpaperUrl", ""));
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(VideoWallpaper.this, Uri.parse(path));
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
