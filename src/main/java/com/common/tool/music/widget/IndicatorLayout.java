/*
 * Builds a centered row of small white round views, one per page, and marks the current one by
 * opacity.
 */
package com.common.tool.music.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.common.tool.music.utils.DisplayUtils;

/**
 * A row of page dots; the current page's dot is opaque.
 */
public class IndicatorLayout extends LinearLayout {
    public IndicatorLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Removes the previous dots first, so it can be called again when the page count changes; a
     * count of 0 leaves the row empty.
     */
    public void create(int count) {
        removeAllViews();
        // Dots are 6 dp wide with 3 dp of margin on each side, so their centers are 12 dp apart.
        int size = DisplayUtils.dpToPx(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrent(0);
    }

    /**
     * The selected dot is fully opaque and the others are at 40%; a position outside 0..count-1
     * dims them all.
     */
    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
