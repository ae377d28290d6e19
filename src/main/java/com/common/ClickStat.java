/*
 * Each press starts a scale pulse on the view and records that view in a shared list; flush()
 * cancels every recorded pulse and empties the list, and trackLongClick does exactly that.
 */
package com.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch feedback: a short press pulse on the touched view; flush() stops every pulse still
 * running, as a screen does when it pauses.
 */
public class ClickStat {
    /**
     * Views whose pulse may still be running; they stay referenced until flush() clears the list.
     */
    private final List<View> animated = new ArrayList<>();

    public void trackClick(View view) {
        startCircleAnimation(view, 1);
    }

    /** The pulse, times times in a row. */
    public void startCircleAnimation(View view, int times) {
        if (view == null) return;
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(100);
        pulse.setRepeatMode(Animation.REVERSE);
        // One pulse is a shrink plus its reverse, so times 1 gives repeat count 1 (100 ms down,
        // 100 ms back); times 0 gives -1, Animation.INFINITE.
        pulse.setRepeatCount(times * 2 - 1);
        view.startAnimation(pulse);
        // The contains check keeps a view from being listed twice when it is pulsed again.
        if (!animated.contains(view)) animated.add(view);
    }

    /** A long press hands the view to a drag, so its pulse stops. */
    public void trackLongClick() {
        flush();
    }

    public void flush() {
        for (View view : animated) {
            view.clearAnimation();
        }
        animated.clear();
    }
}
