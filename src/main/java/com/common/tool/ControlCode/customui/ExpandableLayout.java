/*
 * Fades a constraint layout in or out whenever its visibility actually changes. It disables the
 * layout while it is hidden, enables it when shown, and vibrates briefly on each show. Both
 * animations are loaded once in init and shared by every call, and the layout listens to both
 * itself. The end of either animation therefore clears the view's animation. A call that repeats
 * the current visibility skips all of this.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.smart.edge_screen_song.R;

public class ExpandableLayout extends ConstraintLayout implements Animation.AnimationListener {
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private String tag = "ConstraintLayoutFade";
    private Vibrator vibrator;

    public ExpandableLayout(Context context) {
        super(context);
        init(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init runs from every constructor, so the vibrator and both animations are set before any
     * setVisibility call made after construction.
     */
    private void init(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_0_fast);
        this.fadeInAnimation.setAnimationListener(this);
        this.fadeOutAnimation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Clearing the animation when a fade ends leaves the view with no animation attached until the
     * next change.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // With no change, there is no fade, no enable or disable and no vibration, so repeated
        // show calls do not buzz again.
        if (getVisibility() == visibility) {
            super.setVisibility(visibility);
        } else if (visibility != 0) {
            // Any non-zero value, meaning INVISIBLE or GONE, takes this branch. The layout is
            // disabled before the fade-out starts.
            setEnabled(false);
            if (this.fadeOutAnimation != null) {
                startAnimation(this.fadeOutAnimation);
            }
            super.setVisibility(visibility);
        } else {
            setEnabled(true);
            if (this.fadeInAnimation != null) {
                startAnimation(this.fadeInAnimation);
            }
            super.setVisibility(visibility);
            // The 38 ms vibration runs on a new thread. The catch only covers creating and
            // starting that thread, not errors thrown inside run.
            try {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        String str = ExpandableLayout.this.tag;
                        ExpandableLayout.this.vibrator.vibrate(38);
                    }
                }).start();
            } catch (Throwable th) {
            }
        }
    }
}
