/*
 * Static helpers that build a layout manager or divider decoration and attach it to the given
 * RecyclerView. Setting a layout manager replaces the one the view had. addDivider adds one more
 * decoration on each call, so calling it twice draws two dividers.
 */
package com.fenvilin.tools.recyclerview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerLayoutUtils {

	/**
	 * orientation must be LinearLayoutManager.HORIZONTAL or VERTICAL; other values throw
	 * IllegalArgumentException.
	 */
	public static void setLinearLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, reverseLayout);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * spanCount below 1 makes GridLayoutManager throw IllegalArgumentException.
	 */
	public static void setGridLayoutManager(Context context, RecyclerView recyclerView, int spanCount, int orientation, boolean reverseLayout) {
		GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, orientation, reverseLayout);
		recyclerView.setLayoutManager(layoutManager);
	}

	public static void setStaggeredGridLayoutManager(Context context, RecyclerView recyclerView, int spanCount, int orientation, boolean reverseLayout) {
		// Only spanCount and orientation reach the constructor; reverseLayout is set afterwards
		// and context is not passed.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
		layoutManager.setReverseLayout(reverseLayout);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * The divider is drawn using orientation, which must be HORIZONTAL or VERTICAL, or
	 * construction throws IllegalArgumentException.
	 */
	public static void addDivider(Context context, RecyclerView recyclerView, int orientation) {
		DividerItemDecoration decoration = new DividerItemDecoration(context, orientation);
		recyclerView.addItemDecoration(decoration);
	}
}
