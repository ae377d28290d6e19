/*
 * Adds nothing to ExpandableLayout: the three constructors cover creation from code, inflation
 * from XML, and XML with a default style attribute, each passed straight to the parent.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.customui.ExpandableLayout;

/**
 * Flash panel opened by a long press on the flash toggle; it fades in and out like the other
 * expanded panels and is closed by a tap.
 */
public class FlashLayoutExpanded extends ExpandableLayout {

    public FlashLayoutExpanded(Context context) {
        super(context);
    }

    /**
     * The constructor LayoutInflater calls when the view appears in a layout file.
     */
    public FlashLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashLayoutExpanded(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
