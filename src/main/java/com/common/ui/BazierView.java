/*
 * Draws a bulge on one screen edge and a dot that slides away from it, as one chained animation.
 * The bulge is two cubic Béziers through seven points, and each point is moved by
 * interpolate(progress). A tail joins the dot to a fixed vertical line; its corners go into the
 * static arrays IntMatrixHolder.matrixA and matrixB and are then turned into path. onSizeChanged
 * starts the intro, whose end starts the dot animation (set_nian on each frame), whose end starts
 * the tail and fade animations together (set_nian_y on each frame, then showDot is turned off).
 * setColor sets both paints from preferences.
 */
package com.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.AppUtils;
import com.common.data.app.EasyController;

import java.util.ArrayList;

/**
 * onDraw reads points 0 through 6 on every frame, so setRight must fill the list before the view
 * is first drawn. Layout values assume a 16:9 screen derived from the screen width, not from the
 * view's height.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BazierView extends View {
    //    直角贝塞尔曲线
    public int[] colors = {0xFFF16D21, 0xFFEAB001, 0xFF70AE0E, 0xFF00B09F, 0xFF0FAAE3, 0xFFF12E6A,
            0xFFF16D21, 0xFFEAB001, 0xFF70AE0E, 0xFF00B09F, 0xFF0FAAE3, 0xFFF12E6A,
            0xFFFFFFFF, 0xFF9C27B0, 0xFF3D53CB};

    /**
     * Both come from the application object; setColor reads color indexes through prefs and writes
     * them through prefsEditor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Cleared when the fade animation ends, which stops onDraw from drawing the dot.
     */
    public boolean showDot = true;
    /**
     * When true, onDraw writes blue, red and green into dotPaint at its drawing stages, overriding
     * the setColor choice, and the tail animation runs 5000 ms instead of 100 ms.
     */
    public boolean debugMode = false;

    //path points
    ArrayList<PointTween> points = new ArrayList<>();
    //paint for the path
    Paint pathPaint = new Paint();

    /**
     * Chooses the screen edge: set by setRight and read by set_nian, set_nian_y, onDraw and
     * startDotAnimation to pick the mirrored geometry.
     */
    private boolean rightSide = true;

    /**
     * View width from onSizeChanged; the dot's x is dotFraction times this, and set_nian_y derives
     * its stop x from it.
     */
    private int width;

    /**
     * Last dot x handed to set_nian.
     */
    private float dotX = 0;

    /**
     * Fills both the dot and its tail, so the two always share a color.
     */
    private Paint dotPaint;
    /**
     * False until the intro animation ends; until then onDraw draws only the bulge.
     */
    private boolean ready = false;
    //animation progress point
    float progress;
    //smoothing filter for drawing
    private DrawFilter drawFilter;

    /**
     * Closed tail shape rebuilt by set_nian and set_nian_y; null means no tail is drawn this
     * frame.
     */
    private Path path = null;
    //dot position as a fraction of the view width
    private float dotFraction;
    //dot scale for nice animation
    private float dotScale = 1;
    // draw path
    private Path linePath = new Path();

    /**
     * Vertical scale of the tail, animated from 1 to 0.01; at 0.01 with the dot at rest, onDraw
     * hides the tail.
     */
    private float tailFraction;

    // constructor
    public BazierView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The casts throw ClassCastException if the application object is not an EasyController.
        prefs = ((EasyController) context.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) context.getApplicationContext()).prefsEditor;

        ready = false;
        path = null;
        // setup paint view
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFFF16D21);
        // setup draw path filter
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setFocusable(true);
        pathPaint.setStrokeWidth(1);
        // FILL_AND_STROKE fills the closed area bounded by the two curves.
        pathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pathPaint.setDither(true);
        pathPaint.setAntiAlias(true);
        pathPaint.setTextSize(30);
    }

    // setup path by side
    public void setRight(boolean right) {

        // Rebuilds all seven points for the chosen edge and resets progress to 0, so any earlier
        // bulge shape is replaced.
        rightSide = right;

        // All sizes derive from the display width w and a height h of w*16/9. Example w=1080:
        // h=1920, dp4=(int)7.5=7, epoint=35, dpdp=28, dp=14, dpdpdp=3, tempto=960, drawn=806,
        // dr=122, cID=734, cY=344, cMY=329, cCY=97.
        int w = (int) (getContext().getResources().getDisplayMetrics().widthPixels);
        int h = (int) (((float) w) * ((float) 16 / (float) 9));
        int dp4 = (int) (h * (10.0F / 2560.0F));
        int epoint = dp4 * 5;
        int dpdp = dp4 * 4;
        int dp = dp4 * 2;
        int dpdpdp = (int) (dp4 * 0.5F);
        int tempto = h / 2;
        int drawn = (int) (h * 0.42F);
        int dr = (int) (h * 0.064F);
        int cID = (int) (w * 0.68F);
        int cY = (int) (h * 0.1796F);
        int cMY = (int) (h * 0.1718F);
        int cCY = (int) (h * 0.0508F);
        // Each point gets two coordinate pairs: the first pair stays within dpdpdp of the right
        // edge, between heights tempto-dr and tempto+dr, and the second pair reaches up to cID
        // into the screen. Points 0, 3 and 6 lie on the curve and the others are its control
        // points.
        if (rightSide) {
            points.clear();
            float sx;
            // sx puts both end points dp beyond the right edge, 1094 in the example.
            sx = w + dp;
            points.add(new PointTween(w, tempto - dr, sx, tempto - drawn + epoint));
            points.add(new PointTween(w - dpdpdp / 2, tempto - dr, w - epoint, tempto + dpdp));
            points.add(new PointTween(w - dpdpdp, tempto - dr, w - cID, tempto - cY));
            points.add(new PointTween(w - dpdpdp, tempto, w - cID, tempto));
            points.add(new PointTween(w - dpdpdp, tempto + dr, w - cID, tempto + cMY));
            points.add(new PointTween(w - dpdpdp / 2, tempto + dr, w - epoint, tempto + cCY));
            points.add(new PointTween(w, tempto + dr, sx, tempto+drawn + epoint));
        } else {
            points.clear();
            float sx;
            // Mirrors the right side against x=0, with the end points dp left of the screen.
            sx = -dp;
            points.add(new PointTween(0, tempto - dr, sx, tempto-drawn));
            points.add(new PointTween(dpdpdp / 2, tempto - dr, epoint, tempto + dpdp));
            points.add(new PointTween(dpdpdp, tempto - dr, cID, tempto - cY));
            points.add(new PointTween(dpdpdp, tempto, cID, tempto));
            points.add(new PointTween(dpdpdp, tempto + dr, cID, tempto + cMY));
            points.add(new PointTween(dpdpdp / 2, tempto + dr, epoint, tempto + cCY));
            points.add(new PointTween(0, tempto + dr, sx, tempto+drawn + epoint));
        }
        // reset animation progress
        progress = 0;
        // Places every point at progress 0 right away, so a redraw before the intro animation
        // already shows the new side.
        updatePoints();
    }

    // 动画进度点
    public void updatePoints() {
        // Asks each point to move to the current progress; the intro animation calls this on every
        // frame as progress runs from 0 to 1.
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                points.get(i).interpolate(progress);
            }
        }
    }

    //设置初始化颜色
    public void setColor(int id) {

        // The stored index defaults to id % 6, and when it equals that default it is written back,
        // so the key exists afterwards. Example: id=8 with nothing stored saves index 2, and both
        // paints become 0xFF70AE0E. Index 6 selects the custom color stored for the id, falling
        // back to colors[0]; any other stored index must lie within the 15-entry colors array.
        int colorIndex = prefs.getInt("color_list_" + id, id % 6);

        if(colorIndex==id%6){
            prefsEditor.putInt("color_list_" + id, id % 6);
            // commit writes synchronously on the calling thread.
            prefsEditor.commit();
        }

//		设置6种default颜色
        if (colorIndex != 6) {

            dotPaint.setColor(colors[colorIndex]);
            pathPaint.setColor(colors[colorIndex]);

//			设置用户自定义颜色
        } else {
            int customColor = prefs.getInt("color_value_custom_" + id, colors[0]);
            dotPaint.setColor(customColor);
            pathPaint.setColor(customColor);
        }

    }

    /////////////////////////////////////计算×

    public double sqrtDifference(double higher, double lower) {
        int i= AppUtils.screenWidth;
        // -1 marks the case higher <= lower, where no real root exists; set_nian checks c == -1.
        // Example: higher 5 and lower 3 give 4.
        double result = -1.0D;
        if (higher > lower) {
            result = Math.sqrt(higher * higher - lower * lower);
        }
        return result;
    }

    public double squareOverRatio(double r, double ratio) {
        // Returns r squared over the absolute ratio, so a negative ratio acts like a positive one.
        // Example: r=81 and ratio=124.2 give about 52.8. A zero ratio gives infinity, which
        // sqrtDifference then turns into -1.
        return Math.abs((r * r) / ratio);
    }


    /**
     * Builds the tail from the dot's x position (the dot animation passes it in as y) to a fixed
     * line, storing the shape's corners in matrixA and matrixB. control pulls both ends of the
     * curve inward, and c is the half-height at the dot end.
     */
    public void set_nian(float y) {

        // level equals the dot radius at full scale (screenWidth * 0.075, truncated), so the tail's
        // half-width starts at the dot's edge.
        int level = ((int) ((AppUtils.screenWidth * 0.15f) / 2));
        // On the right side the tail spans from the dot at x=y to the fixed line screenWidth * 0.39,
        // and it exists only while the dot is left of that line.
        if (rightSide) {
            if (y < AppUtils.screenWidth * 0.39f) {
                //如果便宜量小于半径则无法画出三角形
                int h = (int) (AppUtils.screenWidth * (16f / 9f));
                // r is the dot radius, and c = sqrt(r² - control²) never exceeds it, so the tail
                // is never taller than the dot.
                double r = level;
                //控制点偏移量
                float control = (float) squareOverRatio(r, (AppUtils.screenWidth * 0.39f - y) / 2.0F);
                //第三个图形点偏移量
                float c = (float) sqrtDifference(r, control);

                // Example screenWidth=1080: r=81 and the line sits at 421.2. For y=172.8 the half gap
                // is 124.2, control is 52.8 and c is about 61.4. As the gap shrinks, control grows
                // until it reaches r, and c then becomes -1. The top edge curves through the
                // midpoint on the center line to a point at 0.8c. matrixB mirrors it below.
                // set_nian_y later reuses the x values stored here.
                IntMatrixHolder.matrixA[0][0] = (int) (y + control);
                IntMatrixHolder.matrixA[0][1] = (int) (-c + (h / 2f) - width * 0f);
                IntMatrixHolder.matrixA[1][0] = (int) (y + (AppUtils.screenWidth * 0.39f - y) / 2.0F);
                IntMatrixHolder.matrixA[1][1] = (int) ((h / 2f) - width * 0f);
                IntMatrixHolder.matrixA[2][0] = (int) (AppUtils.screenWidth * 0.39f - control);
                IntMatrixHolder.matrixA[2][1] = (int) (-c * 0.8 + (h / 2f) - width * 0f);

                IntMatrixHolder.matrixB[0][0] = (int) (AppUtils.screenWidth * 0.39f - control);
                IntMatrixHolder.matrixB[0][1] = (int) (c * 0.8 + (h / 2f) - width * 0f);
                IntMatrixHolder.matrixB[1][0] = (int) (y + (AppUtils.screenWidth * 0.39f - y) / 2.0F);
                IntMatrixHolder.matrixB[1][1] = (int) ((h / 2f) - width * 0f);
                IntMatrixHolder.matrixB[2][0] = (int) (y + control);
                IntMatrixHolder.matrixB[2][1] = (int) (c + (h / 2f) - width * 0f);

                // The shape is built only when c is a real root and its dot end lies left of its
                // line end; otherwise path is null and onDraw skips the tail. The outline runs
                // along the top curve, straight down at the line end, back along the bottom curve,
                // and closes at the start.
                if (!(c == -1 || IntMatrixHolder.matrixA[0][0] >= IntMatrixHolder.matrixA[2][0])) {
                    path = new Path();
                    path.reset();
                    path.moveTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
                    path.quadTo(IntMatrixHolder.matrixA[1][0], IntMatrixHolder.matrixA[1][1], IntMatrixHolder.matrixA[2][0], IntMatrixHolder.matrixA[2][1]);
                    path.lineTo(IntMatrixHolder.matrixB[0][0], IntMatrixHolder.matrixB[0][1]);
                    path.quadTo(IntMatrixHolder.matrixB[1][0], IntMatrixHolder.matrixB[1][1], IntMatrixHolder.matrixB[2][0], IntMatrixHolder.matrixB[2][1]);
                    path.lineTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
                    path.close();
                } else {
                    path = null;
                }
            } else {
                path = null;
            }
        } else {
            // The left side mirrors this against screenWidth * 0.61 with a 0.9 taper. The tail exists
            // only while the dot is right of that line.
            if (y > AppUtils.screenWidth * 0.61f) {
                //如果便宜量小于半径则无法画出三角形
                int h = (int) (AppUtils.screenWidth * (16f / 9f));
                // Same radius as on the right; control and c come from the gap to
                // 0.61*screenWidth. Example: screenWidth=1080 and y=900 give a half gap of 120.6,
                // control of about 54.4 and c of about 60.0.
                double r = level;
                //控制点偏移量
                float control = (float) squareOverRatio(r, (y - AppUtils.screenWidth * 0.61f) / 2.0F);
                //第三个图形点偏移量
                float c = (float) sqrtDifference(r, control);

                IntMatrixHolder.matrixA[0][0] = (int) (y - control);
                IntMatrixHolder.matrixA[0][1] = (int) (-c + (h / 2f) - width * 0f);
                IntMatrixHolder.matrixA[1][0] = (int) (y + (AppUtils.screenWidth * 0.61f - y) / 2.0F);
                IntMatrixHolder.matrixA[1][1] = (int) ((h / 2f) - width * 0f);
                IntMatrixHolder.matrixA[2][0] = (int) (AppUtils.screenWidth * 0.61f + control);
                IntMatrixHolder.matrixA[2][1] = (int) (.9F * -c + (h / 2f) - width * 0f);

                IntMatrixHolder.matrixB[0][0] = (int) (AppUtils.screenWidth * 0.61f + control);
                IntMatrixHolder.matrixB[0][1] = (int) (.9F * c + (h / 2f) - width * 0f);
                IntMatrixHolder.matrixB[1][0] = (int) (y + (AppUtils.screenWidth * 0.61f - y) / 2.0F);
                IntMatrixHolder.matrixB[1][1] = (int) ((h / 2f) - width * 0f);
                IntMatrixHolder.matrixB[2][0] = (int) (y - control);
                IntMatrixHolder.matrixB[2][1] = (int) ((h / 2f) + c - width * 0f);
                // Mirror of the right-side check: the dot end must lie right of the line end.
                if (!(c == -1 || IntMatrixHolder.matrixA[0][0] <= IntMatrixHolder.matrixA[2][0])) {
                    path = new Path();
                    path.reset();
                    path.moveTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
                    path.quadTo(IntMatrixHolder.matrixA[1][0], IntMatrixHolder.matrixA[1][1], IntMatrixHolder.matrixA[2][0], IntMatrixHolder.matrixA[2][1]);
                    path.lineTo(IntMatrixHolder.matrixB[0][0], IntMatrixHolder.matrixB[0][1]);
                    path.quadTo(IntMatrixHolder.matrixB[1][0], IntMatrixHolder.matrixB[1][1], IntMatrixHolder.matrixB[2][0], IntMatrixHolder.matrixB[2][1]);
                    path.lineTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
                    path.close();
                } else {
                    path = null;
                }
            } else {
                path = null;
            }
        }
    }


    /**
     * Re-forms the tail after the dot stops, scaling its height by m. Only the y values in matrixA
     * and matrixB change, so the x values from the last set_nian call are reused, and set_nian
     * must have run for the same side. The path is rebuilt here even when c is -1.
     */
    public void set_nian_y(float m) {
        if (rightSide) {
            int h = (int) (AppUtils.screenWidth * (16f / 9f));
            // control and c come from this fixed stop x rather than from the dot. Example: width
            // and screenWidth of 1080 give stopY=172.8, control of about 52.8 and c of about 61.4;
            // m=0.5 then puts the top edge at (int)(960-30.7)=929 at both ends, since both ends
            // share -c*m here.
            float stopY = 0.16F * width;
            double r = (int) ((AppUtils.screenWidth * 0.15f) / 2);
            //控制点偏移量
            float control = (float) squareOverRatio(r, (AppUtils.screenWidth * 0.39f - stopY) / 2.0F);
            //第三个图形点偏移量
            float c = (float) sqrtDifference(r, control);

            IntMatrixHolder.matrixA[0][1] = (int) ((h / 2f) + (-c * m) - width * 0f);
            IntMatrixHolder.matrixA[2][1] = (int) ((h / 2f) + (-c * m) - width * 0f);

            IntMatrixHolder.matrixB[0][1] = (int) ((h / 2f) + (c * m) - width * 0f);
            IntMatrixHolder.matrixB[2][1] = (int) ((h / 2f) + (c * m) - width * 0f);

            // Unlike set_nian, a path is always created, so onDraw decides from tailFraction
            // whether it is shown.
            path = new Path();
            path.reset();
            path.moveTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
            path.quadTo(IntMatrixHolder.matrixA[1][0], IntMatrixHolder.matrixA[1][1], IntMatrixHolder.matrixA[2][0], IntMatrixHolder.matrixA[2][1]);
            path.lineTo(IntMatrixHolder.matrixB[0][0], IntMatrixHolder.matrixB[0][1]);
            path.quadTo(IntMatrixHolder.matrixB[1][0], IntMatrixHolder.matrixB[1][1], IntMatrixHolder.matrixB[2][0], IntMatrixHolder.matrixB[2][1]);
            path.lineTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
            path.close();
        } else {
            int h = (int) (AppUtils.screenWidth * (16f / 9f));
            // With width 1080, stopY is 864 and the half gap is (658.8-864)/2=-102.6; the abs in
            // squareOverRatio turns this into a control of about 63.9, and c is about 49.7.
            float stopY = 0.8F * width;
            double r = (int) ((AppUtils.screenWidth * 0.15f) / 2);
            //控制点偏移量
            float control = (float) squareOverRatio(r, (AppUtils.screenWidth * 0.61f - stopY) / 2.0F);
            //第三个图形点偏移量
            float c = (float) sqrtDifference(r, control);

            IntMatrixHolder.matrixA[0][1] = (int) ((h / 2f) + (-c * m) - width * 0f);
            // The line-end corners keep the 0.9 taper from set_nian, scaled by m.
            IntMatrixHolder.matrixA[2][1] = (int) ((h / 2f) + (.9F * -c * m) - width * 0f);

            IntMatrixHolder.matrixB[0][1] = (int) ((h / 2f) + (.9F * c * m) - width * 0f);
            IntMatrixHolder.matrixB[2][1] = (int) ((h / 2f) + (c * m) - width * 0f);

            path = new Path();
            path.reset();
            path.moveTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
            path.quadTo(IntMatrixHolder.matrixA[1][0], IntMatrixHolder.matrixA[1][1], IntMatrixHolder.matrixA[2][0], IntMatrixHolder.matrixA[2][1]);
            path.lineTo(IntMatrixHolder.matrixB[0][0], IntMatrixHolder.matrixB[0][1]);
            path.quadTo(IntMatrixHolder.matrixB[1][0], IntMatrixHolder.matrixB[1][1], IntMatrixHolder.matrixB[2][0], IntMatrixHolder.matrixB[2][1]);
            path.lineTo(IntMatrixHolder.matrixA[0][0], IntMatrixHolder.matrixA[0][1]);
            path.close();
        }

    }


    // draw call
    @Override
    protected void onDraw(Canvas canvas) {

        // set filter for draw
        canvas.setDrawFilter(drawFilter);
        // draw line
        // DEBUG MODE
        if (debugMode) {
            dotPaint.setColor(Color.BLUE);
        }
        // Bulge: one cubic from point 0 through controls 1 and 2 to point 3, and a second from 3
        // through 4 and 5 to 6, filled with pathPaint.
        linePath.reset();
        linePath.moveTo(points.get(0).x, points.get(0).y);
        linePath.cubicTo(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y, points.get(3).x, points.get(3).y);
        linePath.cubicTo(points.get(4).x, points.get(4).y, points.get(5).x, points.get(5).y, points.get(6).x, points.get(6).y);
        canvas.drawPath(linePath, pathPaint);
        // Before the intro ends, only the bulge is drawn.
        if (ready) {
            int h = (int) (AppUtils.screenWidth * (16f / 9f));
            // With the dot at its resting fraction (0.16 on the right, 0.84 on the left, within
            // 0.0001), the tail is hidden once tailFraction reaches 0.01; while the dot is still
            // moving, any non-null tail is drawn.
            if (rightSide && Math.abs(dotFraction - 0.16F) < 0.0001) {
                if (debugMode) {
                    dotPaint.setColor(Color.RED);
                }
                if (path != null) {
                    if (!(Math.abs(tailFraction - 0.01F) < 0.0001)) {
                        canvas.drawPath(path, dotPaint);
                    }
                }
            } else if (!rightSide && Math.abs(dotFraction - 0.84F) < 0.0001) {
                if (debugMode) {
                    dotPaint.setColor(Color.RED);
                }
                if (path != null) {
                    if (!(Math.abs(tailFraction - 0.01F) < 0.0001)) {
                        canvas.drawPath(path, dotPaint);
                    }
                }
            } else {
                if (debugMode) {
                    dotPaint.setColor(Color.RED);
                }
                if (path != null) {
                    canvas.drawPath(path, dotPaint);
                }
            }

            //绘制小圆点
            if (debugMode) {
                dotPaint.setColor(Color.GREEN);
            }
            if (showDot) {
                // The center y of h/2 and the radius screenWidth * 0.075 match the center line and
                // half-width used for the tail in set_nian.
                canvas.drawCircle(dotFraction * width, h / 2f - width * 0f, AppUtils.screenWidth * 0.075f * dotScale, dotPaint);
            }
        }
    }

    // View resize
    // using animation to resize view
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before the animations start, since the dot's x and stopY scale with it.
        width = w;
        // Every size change replays the whole sequence: ready is cleared and the 150 ms intro runs
        // again.
        ready = false;
        startIntroAnimation(150);
    }

    /**
     * Animates progress from 0 to 1, moving the points and requesting a redraw on each frame. At
     * the end the dot is placed at 0.6 of the width, ready is set and the 450 ms dot animation
     * starts.
     */
    private void startIntroAnimation(long time) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                progress = value;

                // redraw view
                updatePoints();
                // postInvalidate schedules onDraw on the UI thread and may be called from any
                // thread.
                postInvalidate();

            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // start dot
                dotFraction = 0.6f;
                ready = true;
                startDotAnimation(450);
            }
        });
        anim.setDuration(time);
        anim.start();
    }

    // start dot animation
    private void startDotAnimation(long time) {
        ValueAnimator anim;
        // Moves the dot with accelerating speed: on the right from 0.6 to 0.16 of the width, on
        // the left from 0.4 to 0.84, rebuilding the tail on each frame. Example:
        // width=screenWidth=1080 on the right moves the dot from 648 to 172.8, and a tail exists
        // only once it passes left of 421.2.
        if (rightSide) {
            anim = ValueAnimator.ofFloat(0.6f, 0.16f);
        } else {
            anim = ValueAnimator.ofFloat(0.4F, .84F);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // dot fraction = dot position as a fraction of the view width
                float value = (Float) animation.getAnimatedValue();
                dotFraction = value;

                dotX = dotFraction * width;
                set_nian(dotX);
                // redraw view
                postInvalidate();
            }
        });
        // Interpolator
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the tail and fade animations start together: the tail shrinks in 100
                // ms (5000 in debug mode), while the dot stays for 450 ms before showDot is
                // cleared.
                super.onAnimationEnd(animation);
                if (debugMode) {
                    startTailAnimation(5000);
                } else {
                    startTailAnimation(100);
                }
                postInvalidate();
                dotScale = 1F;

                startFadeAnimation(450);
            }
        });
        anim.setDuration(time);
        anim.start();
    }

    private void startTailAnimation(long time) {

        // Shrinks the tail height from 1 to 0.01, calling set_nian_y on every frame.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0.01f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        tailFraction=value;
                        set_nian_y(tailFraction);
                        postInvalidate();
                    }
                }

        );
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Sets the exact end value, which onDraw compares with 0.01 to hide the tail while
                // the dot is at rest.
                tailFraction=0.01F;
                set_nian_y(tailFraction);
                postInvalidate();
            }
        });
        anim.setDuration(time);
        anim.start();
    }

    // dot fade
    private void startFadeAnimation(long time) {
        // Runs for 450 ms and requests a redraw on each frame; its end handler clears showDot,
        // which removes the dot from the next draw.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0.01f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // Interpolator
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showDot = false;
                postInvalidate();
            }
        });
        anim.setDuration(time);
        anim.start();
    }
}
