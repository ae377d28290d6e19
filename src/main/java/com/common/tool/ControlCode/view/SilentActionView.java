/*
 * Keeps an icon in step with the ringer: at construction any ringer mode other than normal counts
 * as silent, and the icon is chosen from isOn. The nested listener swaps the icon when the
 * animation it watches ends, then starts the fade-in it was given. When that listener is attached
 * to a fade-out, the change happens while the view is invisible.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.common.tool.ControlCode.controller.VolumeController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;

/**
 * Silent toggle: on while the ringer is not in normal mode. ControlCenterEdge flips isOn and sets
 * the ringer mode; the icon is swapped while the view is faded out.
 */
public class SilentActionView extends ImageViewClickAnimation {
    public boolean isOn = false;
    public VolumeController controller;
    public Context context;

    public SilentActionView(Context context) {
        super(context);
        init(context);
    }

    public SilentActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SilentActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        try {
            this.controller = new VolumeController(context);
            // Vibrate and silent modes both count as on. If the controller cannot be built,
            // controller stays null and isOn stays false, so the plain icon shows.
            this.isOn = this.controller.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIcon();
    }

    /**
     * Package-private so the nested listener can call it. It reads only isOn, so isOn must be
     * updated before the fade-out ends.
     */
    void updateIcon() {
        setImageResource(isOn ? R.drawable.action_silent_on : R.drawable.action_silent);
    }

    /**
     * At the end of the fade-out the icon follows isOn and the view fades back in.
     */
    public static class SilentAnimationListener implements Animation.AnimationListener {
        private final SilentActionView view;
        private final Animation fadeIn;

        public SilentAnimationListener(SilentActionView view, Animation fadeIn) {
            this.view = view;
            this.fadeIn = fadeIn;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.updateIcon();
            view.startAnimation(fadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
