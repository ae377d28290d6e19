/*
 * Draws falling coins driven by a single 0-to-1 animator. dropCoins picks a random horizontal
 * fraction and a start delay for each coin, and each animator frame stores the progress and
 * redraws. onDraw turns progress and delay into each coin's position. When setParent has supplied
 * a taller parent, the fall spans the parent's height.
 */
package com.common.tool.manager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Gold coins falling through the coin toast: dropCoins(n) lets n coins fall from the top of the
 * parent to its bottom, each starting a little after the one before.
 */
public class CoinDropView extends View {

    private static final long DROP_DURATION = 1500;

    private final Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private LinearLayout parent;
    private float[] coinX = new float[0];
    private float[] coinDelay = new float[0];
    private float progress;
    private ValueAnimator animator;

    public CoinDropView(Context context) {
        super(context);
        coinPaint.setColor(Color.parseColor("#FFD700"));
        rimPaint.setColor(Color.parseColor("#C8A000"));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3);
    }

    public void setParent(LinearLayout parent) {
        this.parent = parent;
    }

    public void dropCoins(int count) {
        coinX = new float[count];
        coinDelay = new float[count];
        for (int i = 0; i < count; i++) {
            coinX[i] = random.nextFloat();
            // Delays spread evenly from 0 to half the run: count 3 gives 0, 0.25 and 0.5. A single
            // coin gets 0, which avoids dividing by zero, and count must not be negative.
            coinDelay[i] = count > 1 ? 0.5f * i / (count - 1) : 0;
        }
        // A new drop cancels the running one, and because the arrays were already replaced the old
        // coins disappear.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DROP_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (parent != null && parent.getHeight() > height) {
            height = parent.getHeight();
        }
        // At least 8 px, otherwise a sixteenth of the smaller side: 320 by 480 gives 20.
        float radius = Math.max(8, Math.min(width, height) / 16f);
        for (int i = 0; i < coinX.length; i++) {
            // Each coin falls during the part of the run after its own delay.
            float fall = (progress - coinDelay[i]) / (1f - coinDelay[i]);
            // For example, delay 0.5 at progress 0.75 gives fall 0.5. Before its delay has passed
            // a coin is not drawn.
            if (fall <= 0) {
                continue;
            }
            float x = radius + coinX[i] * Math.max(0, width - 2 * radius);
            // The centre moves from one radius above the top, out of sight, down to the bottom
            // edge at fall 1. The x range keeps the whole coin inside the width.
            float y = -radius + fall * (height + radius);
            canvas.drawCircle(x, y, radius, coinPaint);
            canvas.drawCircle(x, y, radius, rimPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
