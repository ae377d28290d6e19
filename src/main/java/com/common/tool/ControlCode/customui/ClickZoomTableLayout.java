/*
 * Scales a table layout up while it is pressed and back to normal size when the touch ends or is
 * cancelled, each change animated over 150 ms. The zoom factor comes from the ClickZoomAnimation
 * styleable when the layout is inflated from XML, and is 1.1 otherwise.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TableLayout;

import com.smart.edge_screen_song.R;

public class ClickZoomTableLayout extends TableLayout {
    private String tag = "TableLayoutClickAnimation";
    private float zoomScale = 1.1f;

    public ClickZoomTableLayout(Context context) {
        super(context);
    }

    public ClickZoomTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes. Index 0 is read as a float, 1.1 is used when it
        // is unset, and the array is recycled at once.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickZoomAnimation);
        this.zoomScale = a.getFloat(0, 1.1f);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            int action = event.getAction();
        }
        if (event != null) {
            // Codes 0, 1 and 3 are MotionEvent's down, up and cancel. Other actions leave the
            // scale as it is.
            switch (event.getAction()) {
                case 0:
                    animate().scaleX(this.zoomScale).scaleY(this.zoomScale).setDuration(150);
                    break;
                case 1:
                case 3:
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
