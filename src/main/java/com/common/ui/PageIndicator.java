package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of page markers; the active marker shows its style's active image, the others the
 * inactive one.
 */
public class PageIndicator extends LinearLayout {

    public static class IndicatorMarkerStyle {
        public int activeRes;
        public int inactiveRes;

        public IndicatorMarkerStyle(int activeRes, int inactiveRes) {
            this.activeRes = activeRes;
            this.inactiveRes = inactiveRes;
        }
    }

    private final ArrayList<IndicatorMarkerStyle> mStyles = new ArrayList<IndicatorMarkerStyle>();
    private int mActiveMarkerIndex = 0;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Inserts a marker at index (clamped to the row); with allowAnimations it fades in, with
     * active it becomes the active marker.
     */
    public void addMarker(int index, IndicatorMarkerStyle style, boolean allowAnimations, boolean active) {
        index = Math.max(0, Math.min(index, mStyles.size()));
        ImageView marker = new ImageView(getContext());
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        mStyles.add(index, style);
        addView(marker, index, params);
        if (allowAnimations) {
            marker.setAlpha(0f);
            marker.animate().alpha(1f).setDuration(175).start();
        }
        if (active) {
            mActiveMarkerIndex = index;
        } else if (index <= mActiveMarkerIndex && mStyles.size() > 1) {
            mActiveMarkerIndex++;
        }
        updateMarkers();
    }

    public void removeMarker(int index, boolean allowAnimations) {
        if (index < 0 || index >= mStyles.size()) {
            return;
        }
        mStyles.remove(index);
        removeViewAt(index);
        if (mActiveMarkerIndex >= mStyles.size() || index < mActiveMarkerIndex) {
            mActiveMarkerIndex = Math.max(0, mActiveMarkerIndex - 1);
        }
        updateMarkers();
    }

    public void setActiveMarker(int index) {
        mActiveMarkerIndex = index;
        updateMarkers();
    }

    private void updateMarkers() {
        for (int i = 0; i < mStyles.size(); i++) {
            IndicatorMarkerStyle style = mStyles.get(i);
            ((ImageView) getChildAt(i)).setImageResource(i == mActiveMarkerIndex ? style.activeRes : style.inactiveRes);
        }
    }
}
