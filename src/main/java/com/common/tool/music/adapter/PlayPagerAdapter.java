/*
 * Supplies a fixed list of ready-made views as pager pages; each page's key object is the view
 * itself, so adding, matching and removing a page all work on the same instance.
 */
package com.common.tool.music.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the play screen, given as views.
 */
public class PlayPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public PlayPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view must have no parent here; destroyItem detaches it first, and the list keeps it,
        // so paging back adds the same view again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
