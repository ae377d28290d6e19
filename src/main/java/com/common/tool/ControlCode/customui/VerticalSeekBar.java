/*
 * Adapts BaseSeekBar's tracking and progress callbacks to a single listener interface that hands
 * back this seek bar. Tracking start and stop are passed on directly. After a listener is set, the
 * first progress update is only recorded, and later updates are forwarded.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.controller.BaseSeekBar;

public class VerticalSeekBar extends BaseSeekBar {
    /**
     * -1 means no progress has been recorded yet. It changes only on the first update that arrives
     * while a listener is set.
     */
    private int initialProgress = -1;
    private OnSeekChangeListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTrackingStarted() {
        if (listener != null) listener.onStartTrackingTouch(this);
    }

    @Override
    public void onProgressUpdated(float value, boolean fromUser) {
        // The base class handles every update first. Forwarding happens afterwards and only when a
        // listener exists.
        super.onProgressUpdated(value, fromUser);
        if (listener != null) {
            if (initialProgress == -1) {
                // The first event only records the initial progress
                initialProgress = getProgress();
            } else {
                listener.onProgressChanged(this, getProgress(), fromUser);
            }
        }
    }

    @Override
    public void onTrackingStopped() {
        if (listener != null) listener.onStopTrackingTouch(this);
    }

    /**
     * Replacing the listener does not reset initialProgress, so a new listener receives every
     * update from its first one.
     */
    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSeekChangeListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);
        void onProgressChanged(VerticalSeekBar seekBar, int newProgress, boolean fromUser);
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
