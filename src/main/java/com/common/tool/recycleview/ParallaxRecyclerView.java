/*
 * After every scroll, shifts the first child of each row vertically in proportion to the row's
 * distance from the list's middle. A row is shifted only when that first child is an ImageView.
 */
package com.common.tool.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * RecyclerView whose rows move their first ImageView a little against the scroll (parallax).
 */
public class ParallaxRecyclerView extends RecyclerView {
    /**
     * The image moves by 5% of its row's distance from the middle.
     */
    private static final float PARALLAX_RATIO = 0.05f;

    public ParallaxRecyclerView(Context context) {
        super(context);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0
                    && ((ViewGroup) child).getChildAt(0) instanceof ImageView) {
                // In an 800-pixel list, a 200-pixel row at top 500 has its center 200 below the
                // middle, so its image moves up by 10. Rows above the middle move their image
                // down.
                float offset = (child.getTop() + child.getHeight() / 2f - center) * PARALLAX_RATIO;
                ((ViewGroup) child).getChildAt(0).setTranslationY(-offset);
            }
        }
    }
}
