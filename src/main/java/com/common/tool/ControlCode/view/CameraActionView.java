/*
 * Shows a camera shortcut icon. A tap fades it out and back in, then asks the system to open a
 * still-image camera and tells the inherited start-activity listener. Both animations are loaded
 * fresh on each tap, and the launch waits for the fade-in to end.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;

public class CameraActionView extends ImageViewClickAnimation implements View.OnClickListener {
    private Context context;
    private String tag = "CameraActionView";

    public CameraActionView(Context context) {
        super(context);
        init(context);
    }

    public CameraActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Loading a new animation per tap gives each tap its own listener, so quick taps each end
        // in their own launch.
        Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_new);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                Animation fadeIn = AnimationUtils.loadAnimation(CameraActionView.this.context, R.anim.fade_in_new);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // The launch runs only from the fade-in's end callback, so an animation
                        // that never finishes never opens the camera.
                        CameraActionView.openCamera(CameraActionView.this);
                    }
                });
                CameraActionView.this.startAnimation(fadeIn);
            }
        });
        startAnimation(fadeOut);
    }

    /**
     * Any exception from building or starting the intent is swallowed, so a device without a
     * camera app shows nothing.
     */
    static void openCamera(CameraActionView cameraActionView) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
            intent.setFlags(268435456);
            cameraActionView.context.startActivity(intent);
        } catch (Exception localException) {
        }
        // The listener is called after the launch attempt, even when it failed.
        if (cameraActionView.getOnStartActivityListener() != null) {
            cameraActionView.getOnStartActivityListener().onStartActivity();
        }
    }
}
