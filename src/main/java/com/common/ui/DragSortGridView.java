/*
 * Adds drag-to-reorder to a grid. onItemLongClick records the pressed cell and its position, and
 * onTouchEvent moves that cell with the finger. On release, it finds the cell under the finger,
 * puts the lifted cell back and calls onReorder. dragView doubles as the "dragging" flag: while it
 * is null, touches go to GridView unchanged.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose cells can be dragged to another place: a long press lifts the cell, it
 * follows the finger, and dropping it over another cell reports onReorder(from, to) (the
 * listener moves the data). A plain tap reports onItemClick.
 */
public class DragSortGridView extends GridView {

    /**
     * Both clicks and reorders come through this one listener, because the constructor takes the
     * grid's own item-click listener; setting another would replace that forwarding.
     */
    public interface ReorderingListener {
        void onReorder(int fromPosition, int toPosition);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private ReorderingListener reorderingListener;
    private View dragView;
    /**
     * INVALID_POSITION whenever no drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;
    private float downX, downY;

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (reorderingListener != null) {
                    reorderingListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                dragView = view;
                dragView.setAlpha(0.7f);
                // Stops a scrolling parent from taking over the gesture once the cell is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true consumes the long press, so the later release is not also counted
                // as a click.
                return true;
            }
        });
    }

    public void setOnReorderingListener(ReorderingListener listener) {
        reorderingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // Translation is the finger's offset from the press point: pressed at (100,
                    // 200) and now at (160, 230), the cell is shifted by (60, 30).
                    dragView.setTranslationX(event.getX() - downX);
                    dragView.setTranslationY(event.getY() - downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    int from = dragPosition;
                    // A cancel never drops onto a cell. For an up, getX and getY are already in
                    // this grid's frame, which is what pointToPosition expects.
                    int to = event.getActionMasked() == MotionEvent.ACTION_UP
                            ? pointToPosition((int) event.getX(), (int) event.getY()) : INVALID_POSITION;
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    dragView.setAlpha(1f);
                    dragView = null;
                    dragPosition = INVALID_POSITION;
                    // Dropping back on the starting cell, or outside every cell, reports nothing.
                    if (to != INVALID_POSITION && to != from && reorderingListener != null) {
                        reorderingListener.onReorder(from, to);
                    }
                    // Gives GridView a cancel in place of the real up, so its own press tracking
                    // ends without firing a click.
                    super.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0));
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
