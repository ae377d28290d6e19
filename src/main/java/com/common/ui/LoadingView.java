/*
 * A RelativeLayout that adds one loading indicator while it is being constructed, centered and
 * tinted a fixed color, so any layout using it shows a spinner with no further setup.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.common.ui.indicator.LoadingIndicatorView;
import com.smart.edge_screen_song.R;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors chain down to the three-argument one, so each construction path
        // adds the indicator once.
        this(context, attrs, R.style.AVLoadingIndicatorView_Small);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addIndicator(context);
    }

    private void addIndicator(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // The child always uses the large style, whatever style was given to this layout.
        LoadingIndicatorView loadingIndicatorView = new LoadingIndicatorView(context, null, R.style.AVLoadingIndicatorView_Large);
        loadingIndicatorView.setIndicatorColor(Color.parseColor("#53CAC3"));
        addView(loadingIndicatorView, layoutParams);

    }

}
