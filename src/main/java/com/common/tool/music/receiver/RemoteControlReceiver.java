package com.common.tool.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlayService;

/**
 * Media buttons (headset, Bluetooth) drive the play service.
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        PlayService playService = MusicPlayerManager.getPlayService();
        if (event == null || event.getAction() != KeyEvent.ACTION_UP || playService == null) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                playService.togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (!playService.isPlaying() && !playService.isPreparing()) {
                    playService.togglePlayPause();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (playService.isPlaying()) {
                    playService.togglePlayPause();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playService.skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playService.skipToPrevious();
                break;
            default:
                break;
        }
    }
}
