/*
 * Animates a ConstraintLayout between hidden (View.GONE) and its full content height over 300 ms.
 * toggleExpand reads the current visibility to choose between expanding and collapsing, and
 * measures the natural height against the parent's width. It then runs a custom Animation whose
 * applyTransformation rewrites the layout height on every frame and requests a new layout. The
 * vibrator and the expand listener are only stored.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.Transformation;

import com.common.tool.ControlCode.util.FallbackInterpolator;

public class ConstraintLayoutCollapseExpand extends ConstraintLayout {

    private Vibrator vibrator;
    private String tag = "LayoutCollapseExpand";
    private OnFinishedExpandListener expandListener;

    public ConstraintLayoutCollapseExpand(Context context) {
        super(context);
        initVibrator(context);
    }

    public ConstraintLayoutCollapseExpand(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initVibrator(context);
    }

    public ConstraintLayoutCollapseExpand(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initVibrator(context);
    }

    private void initVibrator(Context context) {
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
    }

    public final void toggleExpand() {
        Interpolator interpolator;
        // A GONE view (8) expands; any other visibility, INVISIBLE included, collapses.
        final boolean expanding = getVisibility() == 8;
        if (Build.VERSION.SDK_INT >= 21) {
            // PathInterpolator needs API 21, so older devices use FallbackInterpolator.
            interpolator = new PathInterpolator(0.8f, 0.0f, 0.18f, 1.0f);
        } else {
            interpolator = new FallbackInterpolator();
        }
        // Measures at the parent's exact width (1073741824 is MeasureSpec.EXACTLY) with an
        // unspecified height (0), so getMeasuredHeight returns the full wrapped content height.
        // The parent must be a View that has already been laid out.
        measure(View.MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        final int height = getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                // When expanding, height grows with interpolated time, so 400 px at t 0.25 is 100
                // px. The last frame switches to WRAP_CONTENT (-2) so that later content changes
                // can resize the view.
                if (expanding) {
                    ConstraintLayoutCollapseExpand.this.getLayoutParams().height = 1;
                    ConstraintLayoutCollapseExpand.this.setVisibility(0);
                    if (interpolatedTime == 1.0f) {
                        ConstraintLayoutCollapseExpand.this.getLayoutParams().height = -2;
                    } else {
                        ConstraintLayoutCollapseExpand.this.getLayoutParams().height = (int) (((float) height) * interpolatedTime);
                    }
                    ConstraintLayoutCollapseExpand.this.requestLayout();
                } else if (interpolatedTime == 1.0f) {
                    ConstraintLayoutCollapseExpand.this.setVisibility(8);
                } else {
                    ConstraintLayoutCollapseExpand.this.getLayoutParams().height = height - ((int) (((float) height) * interpolatedTime));
                    ConstraintLayoutCollapseExpand.this.requestLayout();
                }
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        animation.setInterpolator((Interpolator) interpolator);
        animation.setDuration(300);
        // Clearing first cancels a toggle still running before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setOnFinishedExpandListener(OnFinishedExpandListener listener) {
        this.expandListener = listener;
    }

    public interface OnFinishedExpandListener {
    }
}
