/*
 * Switches a list screen between loaded, loading and failed by making exactly one of three views
 * visible for a LoadStateEnum value.
 */
package com.common.tool.music.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.tool.music.constants.LoadStateEnum;

/**
 * Shows one of a list, its loading view and its failure view.
 */
public class ListViewStateHelper {
    public static void changeViewState(ListView listView, LinearLayout loadingLayout, LinearLayout loadFailLayout, LoadStateEnum state) {
        // GONE rather than INVISIBLE, so hidden views take no layout space. Any state other than
        // these three constants hides all three views.
        listView.setVisibility(state == LoadStateEnum.LOAD_SUCCESS ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(state == LoadStateEnum.LOADING ? View.VISIBLE : View.GONE);
        loadFailLayout.setVisibility(state == LoadStateEnum.LOAD_FAIL ? View.VISIBLE : View.GONE);
    }
}
