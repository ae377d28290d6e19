package midevia.com.shipin.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fixed offsets around every item, in the order top, left, right, bottom (pixels).
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int left;
    private final int right;
    private final int bottom;

    public SpacingDecoration(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
