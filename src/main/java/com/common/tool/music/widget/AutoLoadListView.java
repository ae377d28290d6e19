/*
 * Acts as its own scroll listener. When scrolling comes to rest with the last row visible, it
 * calls the OnLoadListener, which decides what to load and whether more rows exist.
 */
package com.common.tool.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnLoadListener for more rows when scrolled to the end.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadListener onLoadListener;

    public AutoLoadListView(Context context) {
        super(context);
        // Each constructor installs this listener; a later setOnScrollListener from outside
        // replaces it and ends auto loading.
        setOnScrollListener(this);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so a fling that ends at the bottom gives one call. An
        // empty list never triggers it, and neither does a list that fits without scrolling.
        if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
