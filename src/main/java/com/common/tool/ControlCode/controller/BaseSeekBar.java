/*
 * Draws a rounded track with a white fill rising from the bottom, and turns vertical drags into
 * progress. Both touch and setProgress end in onProgressUpdated, which subclasses override to
 * react. An override must call super or invalidate itself, because that call is what redraws the
 * bar.
 */
package com.common.tool.ControlCode.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar from 0 (bottom) to max (top). A touch sets the progress from the finger's height;
 * subclasses hear about tracking and every progress update. A disabled bar ignores touches.
 */
public class BaseSeekBar extends View {
    private int max = 255;
    private int progress = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        // Clamped, so 300 becomes 255 and -5 becomes 0; the change is reported with fromUser
        // false.
        progress = Math.max(0, Math.min(max, value));
        onProgressUpdated((float) progress / max, false);
    }

    /**
     * value is the filled fraction, 0..1.
     */
    public void onProgressUpdated(float value, boolean fromUser) {
        invalidate();
    }

    public void onTrackingStarted() {
    }

    public void onTrackingStopped() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero in updateFromTouch.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                onTrackingStarted();
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTrackingStopped();
                return true;
        }
        // Other actions are consumed too, so the gesture stays with this view.
        return true;
    }

    private void updateFromTouch(float y) {
        // y grows downward, so the fraction is measured from the bottom: height 200 and y 50 give
        // 0.75, and progress round(191.25) = 191.
        float fraction = Math.max(0f, Math.min(1f, (getHeight() - y) / getHeight()));
        progress = Math.round(fraction * max);
        onProgressUpdated(fraction, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill's top edge sits at the height minus the height times progress/max.
        rect.set(0, getHeight() - getHeight() * ((float) progress / max), getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
