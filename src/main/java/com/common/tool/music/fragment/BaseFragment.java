/*
 * Gives music fragments a fixed setup order after the activity exists: bind the annotated view
 * fields, then init(), then setListener().
 */
package com.common.tool.music.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.utils.ViewBinder;

/**
 * Base of the music fragments: once the view exists its @ViewId fields are bound, then init() and
 * setListener() run.
 */
public abstract class BaseFragment extends Fragment {
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before init so that init sees its view fields set; getView() is
        // non-null here only if onCreateView returned a view.
        ViewBinder.bind(this, getView());
        init();
        setListener();
    }

    protected abstract void init();

    protected void setListener() {
    }

    /**
     * Returns null until PlayService has been created, and again after it is destroyed.
     */
    public PlayService getPlayService() {
        return MusicPlayerManager.getPlayService();
    }
}
