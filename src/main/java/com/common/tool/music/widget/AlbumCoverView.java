/*
 * Draws a spinning record. An ObjectAnimator drives discRotation through setDiscRotation, and each
 * update only invalidates, so onDraw rotates the canvas by the current angle. The cover is painted
 * through a BitmapShader scaled into a circle inside the black disc. start and pause move the
 * needle between two fixed angles and start, resume or pause the animator. initNeedle sets the
 * needle without touching the animator, and setCoverBitmap resets the angle for a new cover.
 */
package com.common.tool.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The album cover drawn as a round disc that turns while playing, with a tone-arm needle that
 * rests on the disc while playing and lifts away when paused.
 */
public class AlbumCoverView extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Needle angles in degrees around its pivot; a negative angle turns counterclockwise on
     * screen.
     */
    private static final float NEEDLE_PLAY = 0f;
    private static final float NEEDLE_PAUSE = -25f;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The property string is resolved by reflection to setDiscRotation, so it must keep matching
     * that setter's name.
     */
    private final ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "discRotation", 0f, 360f);
    private Bitmap cover;
    private float discRotation;
    private float needleRotation = NEEDLE_PAUSE;
    private boolean playing;

    public AlbumCoverView(Context context) {
        this(context, null);
    }

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.BLACK);
        needlePaint.setColor(Color.LTGRAY);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        // One full turn every 20 seconds at constant speed, repeating until paused or cancelled.
        rotation.setDuration(20000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.addUpdateListener(this);
    }

    public void initNeedle(boolean isPlaying) {
        playing = isPlaying;
        needleRotation = isPlaying ? NEEDLE_PLAY : NEEDLE_PAUSE;
        invalidate();
    }

    public void setCoverBitmap(Bitmap bitmap) {
        cover = bitmap;
        coverPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        discRotation = 0f;
        invalidate();
    }

    public void start() {
        // A repeated start while already turning does nothing, so the angle does not jump.
        if (playing && rotation.isStarted()) {
            return;
        }
        playing = true;
        needleRotation = NEEDLE_PLAY;
        // A paused animator resumes where it stopped. Otherwise the range is rebuilt from the
        // current angle: from 90 it runs 90 to 450, which the setter's modulo stores as 90 to 359
        // and then 0 to 90.
        if (rotation.isPaused()) {
            rotation.resume();
        } else {
            rotation.setFloatValues(discRotation, discRotation + 360f);
            rotation.start();
        }
        invalidate();
    }

    public void pause() {
        playing = false;
        needleRotation = NEEDLE_PAUSE;
        if (rotation.isStarted()) {
            rotation.pause();
        }
        invalidate();
    }

    public void setDiscRotation(float value) {
        // Keeps the drawn angle below 360, although the animator passes values up to just under
        // 720.
        discRotation = value % 360f;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only redraws, because the angle was already set through setDiscRotation.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating animator so it stops once the view leaves the window.
        rotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc radius is 80% of half the smaller side; a 300 by 400 view gives 120.
        float radius = Math.min(cx, cy) * 0.8f;
        canvas.save();
        canvas.rotate(discRotation, cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        if (cover != null) {
            float coverRadius = radius * 0.65f;
            // Scales the shorter bitmap side to the cover circle's diameter. With radius 120 the
            // cover radius is 78, so a 400x300 bitmap is scaled by 156/300 = 0.52 to 208x156.
            float scale = 2 * coverRadius / Math.min(cover.getWidth(), cover.getHeight());
            shaderMatrix.setScale(scale, scale);
            // Centers the scaled bitmap on the view, so the circle shows the middle of the
            // picture.
            shaderMatrix.postTranslate(cx - cover.getWidth() * scale / 2, cy - cover.getHeight() * scale / 2);
            coverPaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawCircle(cx, cy, coverRadius, coverPaint);
        }
        // Restoring before drawing the needle keeps it from turning with the disc.
        canvas.restore();
        needlePaint.setStrokeWidth(radius / 12f);
        canvas.save();
        // The pivot sits above and to the right of the disc's center, and the needle's tip ends in
        // the disc's upper right.
        float pivotX = cx + radius * 0.9f;
        float pivotY = cy - radius * 1.1f;
        canvas.rotate(needleRotation, pivotX, pivotY);
        canvas.drawLine(pivotX, pivotY, cx + radius * 0.45f, cy - radius * 0.2f, needlePaint);
        canvas.restore();
    }
}
