/*
 * Image button for auto-rotate whose icon mirrors the isOn flag. init reads the current setting
 * through RotationController and sets the icon. Later flips of isOn show only when updateIcon
 * runs. RotateAnimationListener runs it at the end of the fade-out it is attached to, then starts
 * the given fade-in.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.common.tool.ControlCode.controller.RotationController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;

/**
 * Auto-rotate toggle. ControlCenterEdge flips isOn and writes the setting; the icon is swapped
 * while the view is faded out.
 */
public class RotateActionView extends ImageViewClickAnimation {
    public boolean isOn = false;
    public RotationController controller;
    public Context context;

    public RotateActionView(Context context) {
        super(context);
        init(context);
    }

    public RotateActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RotateActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        try {
            this.controller = new RotationController(context);
            // If reading the setting throws, isOn stays false and the off icon is shown.
            this.isOn = this.controller.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateIcon();
    }

    void updateIcon() {
        // Reads isOn at call time, so the icon shows the latest flag.
        setImageResource(isOn ? R.drawable.action_rotate_on : R.drawable.action_rotate);
    }

    /**
     * At the end of the fade-out the icon follows isOn and the view fades back in.
     */
    public static class RotateAnimationListener implements Animation.AnimationListener {
        private final RotateActionView view;
        private final Animation fadeIn;

        public RotateAnimationListener(RotateActionView view, Animation fadeIn) {
            this.view = view;
            this.fadeIn = fadeIn;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Swapping here, once the fade-out has ended, keeps the change out of sight.
            view.updateIcon();
            // fadeIn must not carry this listener, or each end would restart it forever.
            view.startAnimation(fadeIn);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
