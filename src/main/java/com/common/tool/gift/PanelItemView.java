/*
 * A cell of the spin panel that inflates its layout and marks focus by hiding its overlay view: a
 * focused cell sets it INVISIBLE, which keeps its space in the layout, and an unfocused cell sets
 * it VISIBLE.
 */
package com.common.tool.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smart.edge_screen_song.R;

public class PanelItemView extends FrameLayout implements FocusTarget {

    private View overlay;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            inflate(context, R.layout.view_panel_item, this);

            overlay = findViewById(R.id.overlay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFocus(boolean focus) {
        try {
            // overlay is null if inflation failed or the layout has no overlay id; the focus
            // change is then skipped.
            if (overlay != null) {
                overlay.setVisibility(focus ? View.INVISIBLE : View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
