/*
 * A RelativeLayout that scales up while pressed and reports horizontal or downward flings. Every
 * touch passes through onTouchEvent, which feeds the GestureDetector and drives the press
 * animation. The detector's SwipeGestureListener turns flings beyond 200 px and 200 px/s into
 * direction codes for notifySwipe, which forwards them to the SwipeListener when one is set.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

public class RelativeLayoutClickAnimation extends RelativeLayout {

    private String tag = "RelativeLayoutClickAnim";
    private SwipeListener swipeListener;
    /**
     * Defaults to 1.1; views inflated from XML can override it through initFromAttributes.
     */
    private float pressScale = 1.1f;
    private GestureDetector gestureDetector;

    public RelativeLayoutClickAnimation(Context context) {
        // This constructor keeps the default press scale and creates only gestureDetector.
        super(context);
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    public RelativeLayoutClickAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFromAttributes(context, attributeSet);
    }

    public RelativeLayoutClickAnimation(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initFromAttributes(context, attributeSet);
    }

    // direction: 0 = left, 1 = right, 2 = down
    private void notifySwipe(int direction) {
        if (this.swipeListener != null) {
            this.swipeListener.onSwipe(direction);
        }
    }

    private void initFromAttributes(Context context, AttributeSet attributeSet) {
        // Reads index 0 of ClickZoomAnimation with 1.1 as the default, then recycles the pooled
        // TypedArray before the detector is built.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ClickZoomAnimation);
        this.pressScale = typedArray.getFloat(0, 1.1f);
        typedArray.recycle();
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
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
            float diffY;
            float diffX;
            try {
                diffY = e2.getY() - e1.getY();
                diffX = e2.getX() - e1.getX();
                // diffX 250, diffY -100 and velocityX 600 report 1 (right). diffX -250 with
                // velocityX -150 fails the speed check and reports nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 200.0f && Math.abs(velocityX) > 200.0f) {
                        if (diffX > 0.0f) {
                            RelativeLayoutClickAnimation.this.notifySwipe(1);
                        } else {
                            RelativeLayoutClickAnimation.this.notifySwipe(0);
                        }
                    }
                    return false;
                } else if (Math.abs(diffY) > 200.0f && Math.abs(velocityY) > 200.0f) {
                    if (diffY > 0.0f) {
                        RelativeLayoutClickAnimation.this.notifySwipe(2);
                        return false;
                    }
                }
            } catch (Exception e) {
                // Failures while reading the events are printed, and the method still returns
                // false.
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            this.gestureDetector.onTouchEvent(event);
            // Press (action 0) scales up, and release (1) or cancel (3) scales back over 150 ms,
            // so an interrupted gesture does not leave the layout enlarged.
            switch (event.getAction()) {
                case 0:
                    animate().scaleX(this.pressScale).scaleY(this.pressScale).setDuration(150);
                    break;
                case 1:
                case 3:
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                    break;
            }
        }
        // Returns super's result, which for a layout is false unless it is clickable. In that case
        // later events of the gesture may skip this view, and flings are not detected.
        return super.onTouchEvent(event);
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public interface SwipeListener {
        void onSwipe(int direction);
    }
}
