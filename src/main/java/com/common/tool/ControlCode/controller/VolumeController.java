/*
 * Wraps AudioManager for reading stream volumes and setting the music volume, and checks Do Not
 * Disturb access from API 23.
 */
package com.common.tool.ControlCode.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Reads and sets stream volumes through AudioManager (stream 1 system, 2 ring, 3 music).
 */
public class VolumeController {
    public Context context;
    public AudioManager audioManager;

    public VolumeController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * stream is an AudioManager stream constant; valid volumes run from 0 up to this maximum.
     */
    public int getMaxVolume(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    public int getVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    public void setMusicVolume(int volume) {
        try {
            // Flags 0 show no volume panel and play no sound; the value should lie within
            // 0..getMaxVolume(STREAM_MUSIC).
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 no Do Not Disturb access is needed, so this returns true.
     */
    public boolean hasNotificationPolicyAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager counts as no access.
        return notificationManager != null && notificationManager.isNotificationPolicyAccessGranted();
    }
}
