/*
 * An image view that grows while pressed and reports horizontal or downward flings. onTouchEvent
 * passes each event to a GestureDetector and animates the scale on press and release. The
 * detector's SwipeGestureListener classifies flings and forwards a direction code through
 * notifySwipe to the SwipeIndexListener. The StartActivityListener is only stored and returned
 * here.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.smart.edge_screen_song.R;

public class ImageViewClickAnimation extends AppCompatImageView {

    private String tag = "ImageViewClickAnimation";
    private SwipeIndexListener swipeListener;
    private StartActivityListener startActivityListener;
    /**
     * Scale applied while pressed, where 1.1 enlarges the view by 10%. Views inflated from XML can
     * override it through the first ClickZoomAnimation attribute.
     */
    private float pressScale = 1.1f;
    private GestureDetector gestureDetector;

    public interface StartActivityListener {
        void onStartActivity();
    }

    /**
     * This constructor skips attribute setup and keeps the default press scale.
     */
    public ImageViewClickAnimation(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    public ImageViewClickAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFromAttributes(context, attributeSet);
    }

    public ImageViewClickAnimation(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initFromAttributes(context, attributeSet);
    }

    public StartActivityListener getOnStartActivityListener() {
        return this.startActivityListener;
    }

    public void setOnStartActivityListener(StartActivityListener listener) {
        this.startActivityListener = listener;
    }

    // direction: 0 = left, 1 = right, 2 = down
    private void notifySwipe(int direction) {
        if (this.swipeListener != null) {
            this.swipeListener.onSwipe(direction);
        }
    }

    private void initFromAttributes(Context context, AttributeSet attributeSet) {
        // Reads index 0 of the ClickZoomAnimation styleable, and an unset attribute keeps 1.1. The
        // TypedArray is recycled right after the read because it is a pooled object.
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
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The dominant axis picks the check. A horizontal fling needs both |diffX| and
                // |velocityX| above 200, so diffX 300 with velocityX 150 reports nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 200.0f && Math.abs(velocityX) > 200.0f) {
                        if (diffX > 0.0f) {
                            ImageViewClickAnimation.this.notifySwipe(1);
                        } else {
                            ImageViewClickAnimation.this.notifySwipe(0);
                        }
                    }
                    return false;
                } else if (Math.abs(diffY) > 200.0f && Math.abs(velocityY) > 200.0f) {
                    if (diffY > 0.0f) {
                        ImageViewClickAnimation.this.notifySwipe(2);
                        return false;
                    }
                }
                return false;
            } catch (Exception e) {
                // Exceptions from reading the events are dropped without logging, and the fling is
                // reported as unconsumed.
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            this.gestureDetector.onTouchEvent(event);
            // Action 0 (ACTION_DOWN) starts the grow. Both 1 (ACTION_UP) and 3 (ACTION_CANCEL)
            // return the scale to 1.0, so a cancelled press also restores the size. Moves leave
            // the scale unchanged.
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
        // The result comes from the image view's own handling. Unless the view is clickable, later
        // events of the gesture may not arrive, which would stop both the release animation and
        // fling detection.
        return super.onTouchEvent(event);
    }

    public void setOnSwipeListener(SwipeIndexListener listener) {
        this.swipeListener = listener;
    }

    public interface SwipeIndexListener {
        /**
         * Receives the direction code from notifySwipe.
         */
        void onSwipe(int direction);
    }
}
