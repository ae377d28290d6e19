/*
 * Shows a calculator shortcut icon. A tap fades it out and back in, then opens the default
 * calculator app and notifies the inherited start-activity listener. Each tap builds its own chain
 * of two animations. A long press runs an empty handler and is not consumed.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;

public class CalculatorActionView extends ImageViewClickAnimation implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private String tag = "CalculatorActionView";

    public CalculatorActionView(Context context) {
        super(context);
        init(context);
    }

    public CalculatorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalculatorActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The view listens to its own taps and long presses, so callers need no extra wiring.
     */
    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * A tap fades the icon out and back in, and the calculator app opens only after the
     * fade-in ends. The animations are loaded fresh on each tap, so quick taps each run their own
     * chain.
     */
    @Override
    public void onClick(View view) {
        // The fade-in is loaded inside the fade-out's end callback, so it starts only after the
        // fade-out finishes.
        Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_new);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                Animation fadeIn = AnimationUtils.loadAnimation(CalculatorActionView.this.context, R.anim.fade_in_new);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        CalculatorActionView.openCalculator(CalculatorActionView.this);
                    }
                });
                CalculatorActionView.this.startAnimation(fadeIn);
            }
        });
        startAnimation(fadeOut);
    }

    /**
     * Uses a main-selector intent for the calculator category, so the system picks whichever
     * calculator app handles it. Failures, including a missing app, are only printed.
     */
    static void openCalculator(CalculatorActionView view) {
        try {
            Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
            view.context.startActivity(intent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The listener is told after the attempt, whether the launch succeeded or threw.
        if (view.getOnStartActivityListener() != null) {
            view.getOnStartActivityListener().onStartActivity();
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework can still treat the
     * release as a click and start the tap chain.
     */
    @Override
    public boolean onLongClick(View view) {
        handleLongPress();
        return false;
    }

    private void handleLongPress() {
    }
}
