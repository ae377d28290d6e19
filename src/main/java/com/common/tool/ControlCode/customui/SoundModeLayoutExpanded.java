/*
 * Shows three vertical sliders for system, music and ring volume on a shared 0-255 scale, each
 * with an icon that reflects its level. initViews inflates the layout, reads each stream's maximum
 * from VolumeController, and registers this view as the listener of all three sliders. Whenever
 * the view becomes visible, onVisibilityChanged reloads the current volumes into the sliders and
 * icons. User drags arrive in onProgressChanged, which converts the slider position back into a
 * stream volume and writes it. On API 24 and later, ring and system changes first require
 * notification policy access, and MainActivity flags are set before the user is sent to that
 * settings screen.
 */
package com.common.tool.ControlCode.customui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.tool.ControlCode.controller.VolumeController;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

public class SoundModeLayoutExpanded extends ExpandableLayout implements VerticalSeekBar.OnSeekChangeListener {

    private ImageViewClickAnimation iconSystem;
    private ImageViewClickAnimation iconMusic;
    private ImageViewClickAnimation iconRingtone;
    private VolumeController volumeHelper;
    private VerticalSeekBar seekSystem;
    private VerticalSeekBar seekMusic;
    private VerticalSeekBar seekRingtone;
    private boolean mainScreen = false;
    private String tag = "SoundModeLayoutExpanded";
    /**
     * Each maximum starts at 10 and is replaced in initViews by the value VolumeController reports
     * for index 3, 1 or 2.
     */
    private int musicMaxVolume = 10;
    private int systemMaxVolume = 10;
    private int ringtoneMaxVolume = 10;
    /**
     * Slider range shared by all three bars; volumes are scaled to it and back from it.
     */
    private int seekMax = 255;

    @Override
    public final void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The sliders are resynced with the current stream volumes only when the view becomes
        // VISIBLE (0).
        if (visibility == 0) {
            try {
                // Integer division runs first. With max 15, 255/15 is 17 and volume 7 gives 119.
                // With max 7, 255/7 is 36, so full volume reaches only 252, not 255. A zero
                // maximum would throw ArithmeticException, which the empty catch absorbs along
                // with any other failure.
                int systemProgress = this.volumeHelper.getVolume(1) * (this.seekMax / this.systemMaxVolume);
                updateRingerIcon(this.iconSystem, this.seekSystem, systemProgress);
                this.seekSystem.setProgress(systemProgress);
                int musicProgress = this.volumeHelper.getVolume(3) * (this.seekMax / this.musicMaxVolume);
                updateVolumeIcon(this.iconMusic, musicProgress);
                this.seekMusic.setProgress(musicProgress);
                int ringtoneProgress =  this.volumeHelper.getVolume(2) * (this.seekMax / this.ringtoneMaxVolume);
                updateRingerIcon(this.iconRingtone, this.seekRingtone, ringtoneProgress);
                this.seekRingtone.setProgress(ringtoneProgress);
            } catch (Throwable e) {
            }
        }
    }

    public void setMainScreen(boolean value) {
        this.mainScreen = value;
    }

    public SoundModeLayoutExpanded(Context context) {
        super(context);
        initViews(context);
    }

    public SoundModeLayoutExpanded(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public SoundModeLayoutExpanded(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating into this view must come before the findViewById calls below, which look up
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.sound_expanded_layout, this);
        // The same VolumeController supplies the volumes and exposes the audioManager used below
        // for the ringer mode and stream writes.
        this.volumeHelper = new VolumeController(context);
        this.musicMaxVolume = this.volumeHelper.getMaxVolume(3);
        this.systemMaxVolume = this.volumeHelper.getMaxVolume(1);
        this.ringtoneMaxVolume = this.volumeHelper.getMaxVolume(2);
        this.iconSystem = (ImageViewClickAnimation) findViewById(R.id.icon_audio_system_expanded);
        this.iconMusic = (ImageViewClickAnimation) findViewById(R.id.icon_audio_music_expanded);
        this.iconRingtone = (ImageViewClickAnimation) findViewById(R.id.icon_audio_ringtone_expanded);
        this.seekSystem = (VerticalSeekBar) findViewById(R.id.seekbar_audio_system_expanded);
        this.seekMusic = (VerticalSeekBar) findViewById(R.id.seekbar_audio_music_expanded);
        this.seekRingtone = (VerticalSeekBar) findViewById(R.id.seekbar_audio_ringtone_expanded);
        // One listener serves all three bars, and onProgressChanged tells them apart by view id.
        this.seekSystem.setOnSeekBarChangeListener(this);
        this.seekMusic.setOnSeekBarChangeListener(this);
        this.seekRingtone.setOnSeekBarChangeListener(this);
    }

    private void updateVolumeIcon(ImageViewClickAnimation icon, int currentVolume) {
        // Thresholds are on the 0-255 slider scale. 0-19 shows mute, 20-59 the lowest level, then
        // 60-129 and 130-179, and 180 upward shows full; for example, 119 picks ic_volume_1.
        if (this.volumeHelper != null) {
            if (currentVolume < 20) {
                icon.setImageResource(R.drawable.ic_volume_mute);
            } else if (currentVolume < 60) {
                icon.setImageResource(R.drawable.ic_volume_0);
            } else if (currentVolume < 130) {
                icon.setImageResource(R.drawable.ic_volume_1);
            } else if (currentVolume < 180) {
                icon.setImageResource(R.drawable.ic_volume_2);
            } else {
                icon.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    private void updateRingerIcon(ImageViewClickAnimation icon, VerticalSeekBar seekBar, int currentVolume) {
        if (this.volumeHelper != null) {
            // Ringer mode 1 is AudioManager.RINGER_MODE_VIBRATE, so the icon shows vibration and
            // the bar drops to 0 whatever currentVolume is. Otherwise the thresholds of
            // updateVolumeIcon apply, but with no mute icon, so every value below 60 shows
            // ic_volume_0.
            if (this.volumeHelper.audioManager.getRingerMode() == 1) {
                icon.setImageResource(R.drawable.ic_vibrate);
                seekBar.setProgress(0);
            } else if (currentVolume < 60) {
                icon.setImageResource(R.drawable.ic_volume_0);
            } else if (currentVolume < 130) {
                icon.setImageResource(R.drawable.ic_volume_1);
            } else if (currentVolume < 180) {
                icon.setImageResource(R.drawable.ic_volume_2);
            } else {
                icon.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    @Override
    public final void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar != null) {
            // Dispatches on the id of the bar that moved; any other id is ignored.
            switch (seekBar.getId()) {
                case R.id.seekbar_audio_music_expanded:
                    // Music changes skip the access check, and only user drags write the volume.
                    // For example, max 15 and progress 128 give 15*128/255 = 7.
                    if (this.volumeHelper != null && fromUser) {
                        updateVolumeIcon(this.iconMusic, progress);
                        this.volumeHelper.setMusicVolume((this.musicMaxVolume * progress) / this.seekMax);
                        return;
                    }
                    return;
                case R.id.seekbar_audio_ringtone_expanded:
                    // From API 24, changing ring-related volume in ways that affect Do Not Disturb
                    // needs notification policy access, so this path checks that access first.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // While MainActivity's enterModifyVolumePermission is set, every change on
                        // this bar is ignored, user drags included; this class only ever sets the
                        // flag to true. getContext must be a MainActivity, or this cast throws
                        // outside the try.
                        if (((MainActivity) getContext()).enterModifyVolumePermission) {
                            return;
                        }
                        try {
                            // Settings open only for changes made by the user, not for the
                            // onVisibilityChanged refresh.
                            if (fromUser && !((NotificationManager) getContext().getApplicationContext().getSystemService("notification")).isNotificationPolicyAccessGranted()) {
                                // mainScreen decides which static MainActivity flag is raised
                                // before the app leaves for the settings screen.
                                if (this.mainScreen) {
                                    MainActivity.hasAdReturned = true;
                                } else {
                                    MainActivity.editModeActive = true;
                                }
                                ((MainActivity) getContext()).enterModifyVolumePermission = true;
                                getContext().startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                                return;
                            } else if (this.volumeHelper != null && fromUser) {
                                updateRingerIcon(this.iconRingtone, this.seekRingtone, progress);
                                // Multiplying before dividing keeps precision. With max 7,
                                // progress 128 gives 896/255 = 3, and progress 255 gives the full
                                // 7.
                                int volume = (this.ringtoneMaxVolume * progress) / this.seekMax;
                                try {
                                    // Stream 2 is the ring stream, and flag 2 is
                                    // FLAG_ALLOW_RINGER_MODES, so reaching 0 may also change the
                                    // ringer mode.
                                    this.volumeHelper.audioManager.setStreamVolume(2, volume, 2);
                                } catch (Throwable e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                return;
                            } else {
                                return;
                            }
                        } catch (Throwable e) {
                            // Any failure in this block, such as the notification service lookup,
                            // is printed and the change is dropped.
                            ThrowableExtension.printStackTrace(e);
                            return;
                        }
                    } else if (this.volumeHelper != null && fromUser) {
                        updateRingerIcon(this.iconRingtone, this.seekRingtone, progress);
                        int volume = (this.ringtoneMaxVolume * progress) / this.seekMax;
                        try {
                            this.volumeHelper.audioManager.setStreamVolume(2, volume, 2);
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        return;
                    } else {
                        return;
                    }
                case R.id.seekbar_audio_system_expanded:
                    // The system bar goes through the same access and flag steps as the ring bar,
                    // but writes stream 1.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (((MainActivity) getContext()).enterModifyVolumePermission) {
                            return;
                        }
                        try {
                            if (fromUser && !((NotificationManager) getContext().getApplicationContext().getSystemService("notification")).isNotificationPolicyAccessGranted()) {
                                if (this.mainScreen) {
                                    MainActivity.hasAdReturned = true;
                                } else {
                                    MainActivity.editModeActive = true;
                                }
                                ((MainActivity) getContext()).enterModifyVolumePermission = true;
                                getContext().startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                                return;
                            } else if (this.volumeHelper != null && fromUser) {
                                updateRingerIcon(this.iconSystem, this.seekSystem, progress);
                                int volume = (this.systemMaxVolume * progress) / this.seekMax;
                                try {
                                    // Stream 1 is the system stream, written with the same
                                    // ringer-mode flag 2.
                                    this.volumeHelper.audioManager.setStreamVolume(1, volume, 2);
                                } catch (Throwable e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                return;
                            } else {
                                return;
                            }
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                            return;
                        }
                    } else if (this.volumeHelper != null && fromUser) {
                        updateRingerIcon(this.iconSystem, this.seekSystem, progress);
                        int volume = (this.systemMaxVolume * progress) / this.seekMax;
                        try {
                            this.volumeHelper.audioManager.setStreamVolume(1, volume, 2);
                        } catch (Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
