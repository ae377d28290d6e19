/*
 * A TextView that always reports itself as focused, so a marquee keeps scrolling even when another
 * view holds focus.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true makes TextView treat the view as focused, which the marquee needs to run.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
