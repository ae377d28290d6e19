/*
 * Wraps a ConstraintLayout so that changes of visibility play an animation, and horizontal or
 * downward flings are reported to a listener. The constructors load five animations from resources
 * and build a GestureDetector. When the view is shown, setVisibility picks an enter animation by
 * animationType; when it is hidden, it fades out only for type 3. onAnimationEnd clears whichever
 * animation finished. onTouchEvent feeds each non-null event to the detector, whose
 * SwipeGestureListener turns qualifying flings into notifySwipe calls.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

public class ConstraintLayoutAnimation extends ConstraintLayout implements Animation.AnimationListener {

    private Animation animIn3;
    private Animation animOut;
    private String tag = "ConstraintLayoutAnim";
    /**
     * Selects the behaviour in setVisibility. Values 0, 1 and 2 choose animIn0 to animIn2, 4 shows
     * the view with no animation, and 3 or any other value uses animIn3. Only 3 also fades out on
     * hide.
     */
    private int animationType = 3;
    private SwipeListener swipeListener;
    private GestureDetector gestureDetector;
    private Animation animIn0, animIn1, animIn2;

    public ConstraintLayoutAnimation(Context context) {
        super(context);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAnimations(context);
    }

    private void initAnimations(Context context) {
        this.animIn0 = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        this.animIn1 = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        this.animIn2 = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        this.animIn3 = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        this.animOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_0_fast);
        // animIn0 to animIn2 share one OvershootInterpolator with tension 1.0, while animIn3 and
        // animOut keep the interpolator their resource defines.
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.0f);
        this.animIn0.setInterpolator(overshootInterpolator);
        this.animIn1.setInterpolator(overshootInterpolator);
        this.animIn2.setInterpolator(overshootInterpolator);
        // Each animation reports back to this view so that onAnimationEnd can clear it once it
        // finishes.
        this.animIn0.setAnimationListener(this);
        this.animIn1.setAnimationListener(this);
        this.animIn2.setAnimationListener(this);
        this.animIn3.setAnimationListener(this);
        this.animOut.setAnimationListener(this);
        // An exception while creating the detector is printed rather than thrown out of the
        // constructor.
        try {
            this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setAnimationType(int type) {
        this.animationType = type;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    // direction: 0 = left, 1 = right, 2 = down
    private void notifySwipe(int direction) {
        if (this.swipeListener != null) {
            this.swipeListener.onSwipe(this, direction);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the current visibility again skips both the animation and the enabled change, so
        // repeated calls do not restart a fade.
        if (getVisibility() == visibility) {
            super.setVisibility(visibility);
        } else if (visibility != 0) {
            setEnabled(false);
            if (this.animationType == 3 && this.animOut != null) {
                startAnimation(this.animOut);
            }
            super.setVisibility(visibility);
        } else {
            setEnabled(true);
            // Visibility 0 (View.VISIBLE) enables the view, starts the enter animation for the
            // type, and then shows it.
            switch (this.animationType) {
                case 0:
                    if (this.animIn0 != null) {
                        startAnimation(this.animIn0);
                        break;
                    }
                    break;
                case 1:
                    if (this.animIn1 != null) {
                        startAnimation(this.animIn1);
                        break;
                    }
                    break;
                case 2:
                    if (this.animIn2 != null) {
                        startAnimation(this.animIn2);
                        break;
                    }
                    break;
                // Type 4 shows the view at once, with no animation.
                case 4:
                    break;
                // Type 3 and any unlisted value land here.
                default:
                    if (this.animIn3 != null) {
                        startAnimation(this.animIn3);
                        break;
                    }
                    break;
            }
            super.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events reach the detector for swipe detection, but the return value comes from super.
        // That return value decides whether later events of the gesture reach this view, and so
        // whether onFling can fire at all.
        if (event != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private SwipeGestureListener() {
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis decides which test applies. With diffX -250, diffY 40 and
                // velocityX -900, both 200 thresholds pass and 0 is reported. With diffX 150,
                // nothing is reported.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 200.0f && Math.abs(velocityX) > 200.0f) {
                        if (diffX > 0.0f) {
                            ConstraintLayoutAnimation.this.notifySwipe(1);
                        } else {
                            ConstraintLayoutAnimation.this.notifySwipe(0);
                        }
                    }
                    return false;
                } else if (Math.abs(diffY) > 200.0f && Math.abs(velocityY) > 200.0f) {
                    if (diffY > 0.0f) {
                        ConstraintLayoutAnimation.this.notifySwipe(2);
                        return false;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the events is printed, and the fling is still
                // returned as unconsumed.
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        }
    }

    /**
     * Receives this view and the direction code that notifySwipe passes.
     */
    public interface SwipeListener {
        void onSwipe(View view, int direction);
    }
}
