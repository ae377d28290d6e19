/*
 * Shows an alarm-clock shortcut icon. A tap fades it out and back in, then opens the system's
 * set-alarm screen and tells the inherited start-activity listener. Animations are loaded fresh
 * for each tap. A long press runs an empty handler and is not consumed. A nested listener type
 * with no methods can be stored through its setter.
 */
package com.common.tool.ControlCode.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;

public class ClockActionView extends ImageViewClickAnimation implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    /**
     * Written only by setOnStartActivityListener. The launch path reads the inherited getter
     * instead.
     */
    private OnStartActivityListener startActivityListener2;
    private String tag = "ClockActionView";

    private void handleLongPress() {
    }

    /**
     * Declares no methods, so a holder of this type has nothing to call on it.
     */
    public interface OnStartActivityListener {}

    public ClockActionView(Context context) {
        super(context);
        init(context);
    }

    public ClockActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClockActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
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
                Animation fadeIn = AnimationUtils.loadAnimation(ClockActionView.this.context, R.anim.fade_in_new);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // The alarm screen opens only after both fades have finished.
                        openAlarm(ClockActionView.this);
                    }
                });
                ClockActionView.this.startAnimation(fadeIn);
            }
        });
        startAnimation(fadeOut);
    }

    /**
     * Only ActivityNotFoundException is caught. Any other exception from startActivity propagates
     * out of the animation callback, and the listener call below is then skipped.
     */
    static void openAlarm(ClockActionView clockActionView) {
        try {
            Intent intent = new Intent("android.intent.action.SET_ALARM");
            intent.setFlags(268435456);
            clockActionView.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        // Reached when the launch succeeds or no activity is found, so the listener runs in both
        // cases.
        if (clockActionView.getOnStartActivityListener() != null) {
            clockActionView.getOnStartActivityListener().onStartActivity();
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework may still deliver the tap
     * as a click.
     */
    @Override
    public boolean onLongClick(View view) {
        handleLongPress();
        return false;
    }

    /**
     * Stores the listener in startActivityListener2. openAlarm calls the one from
     * getOnStartActivityListener, not this field.
     */
    public void setOnStartActivityListener(OnStartActivityListener listener) {
        this.startActivityListener2 = listener;
    }
}
