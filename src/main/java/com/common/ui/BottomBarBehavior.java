/*
 * Slides a bottom bar out of view when the user drags content downward and back in on an upward
 * drag, as a CoordinatorLayout behavior. onStartNestedScroll measures once how far the bar must
 * travel and accepts vertical scrolls. onNestedPreScroll picks hide or show from dy. The animating
 * flag, shared by both animations, lets only one run at a time, and a cancelled animation starts
 * the opposite one.
 */
package com.common.ui;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

//底部导航自动隐藏
public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Shared by all instances; it holds no per-view state.
     */
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Distance from the bar's top to the layout's bottom, measured once while the bar is visible;
     * translating by it moves the bar fully below the layout. Example: layout height 1920 and bar
     * y 1776 give 144.
     */
    private float hiddenOffset;
    private boolean animating;

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in layout XML.
     */
    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes, int type) {

        if (child.getVisibility() == View.VISIBLE && hiddenOffset == 0)
            hiddenOffset = coordinatorLayout.getHeight() - child.getY();

        // Returning true only for the vertical axis subscribes the behavior to that scroll's
        // pre-scroll events.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull View child, @NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Only finger-driven scrolls act; fling steps are ignored.
        if (type == ViewCompat.TYPE_TOUCH) {
            // A dy over 20 px hides the bar, and any upward move shows it again.
            // The animating flag keeps one animation at a time.
            if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            } else if (dy < 0 && !animating && child.getVisibility() == View.INVISIBLE) {
                show(child);
            }
        }
    }

    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(hiddenOffset)
                .setInterpolator(interpolator)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE is the state onNestedPreScroll checks before showing the bar.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide brings the bar back.
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(500);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start, so the bar can be seen while it slides in.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

}
