/*
 * Builds the edge tool page once in the constructor and draws a ruler scale into it on demand. The
 * constructor inflates the page, adds it to the container and wires the cm and inch labels to one
 * listener that flips the shared inch flag. setSide and that listener only store state and
 * invalidate the ScaleView, whose onDraw reads side and inch on every pass. show looks up
 * ruler_images in the container it is given, so that container must already hold the inflated
 * page; the scale view is added there at most once.
 */
package com.common.tool.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

/**
 * The ruler of the tools edge page. The constructor puts the tool page (tool switcher with the
 * ruler, compass and torch buttons, the ruler area ruler_images and the cm / inch switch
 * cm_inch_ll) into the page; show() puts a real-size scale along the screen side into the ruler
 * area.
 */
public class RulerHelper {

    private final Context context;
    private final MainActivity activity;
    private final View toolPage;
    /** 0 = scale along the left side, 1 = along the right side. */
    private int side;
    private boolean inch;
    private ScaleView scaleView;

    public RulerHelper(Context context, MainActivity activity, RelativeLayout container, boolean right) {
        this.context = context;
        this.activity = activity;
        this.side = right ? 1 : 0;
        // Inflated with attachToRoot false so the container's layout params are applied, then
        // added explicitly on the next line.
        toolPage = LayoutInflater.from(context).inflate(R.layout.edge_tool_page, container, false);
        container.addView(toolPage);
        final TextView cm = (TextView) toolPage.findViewById(R.id.ruler_cm);
        final TextView inches = (TextView) toolPage.findViewById(R.id.ruler_inch);
        // Centimetres start selected, matching inch starting false.
        cm.setSelected(true);
        View.OnClickListener unitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both labels share this listener, so any click that is not on the inch label
                // selects centimetres.
                inch = view == inches;
                cm.setSelected(!inch);
                inches.setSelected(inch);
                // Before show() there is no scale yet; the chosen unit simply takes effect when
                // the scale is first drawn.
                if (scaleView != null) {
                    scaleView.invalidate();
                }
            }
        };
        cm.setOnClickListener(unitListener);
        inches.setOnClickListener(unitListener);
    }

    /**
     * Any value other than 1 draws like 0, since onDraw only tests side == 1.
     */
    public void setSide(int side) {
        this.side = side;
        if (scaleView != null) {
            scaleView.invalidate();
        }
    }

    /** Puts the scale into the ruler area of the page in container, once. */
    public void show(RelativeLayout container) {
        FrameLayout rulerImages = (FrameLayout) container.findViewById(R.id.ruler_images);
        if (scaleView == null) {
            scaleView = new ScaleView(context);
            // -1 is MATCH_PARENT, so the scale fills the ruler area in both directions.
            rulerImages.addView(scaleView, new FrameLayout.LayoutParams(-1, -1));
        }
        rulerImages.setVisibility(View.VISIBLE);
    }

    /**
     * Ticks every millimetre (long ones every 5 mm and 1 cm, numbered in cm) or every 1/8 inch
     * (numbered in inches), from the top of the view, at the display's real dots per inch.
     */
    private class ScaleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScaleView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Pixels per unit: ydpi per inch, or ydpi / 2.54 per centimetre. With ydpi 400 a
            // centimetre is about 157.5 px, so each millimetre tick step is about 15.7 px.
            float unit = inch ? metrics.ydpi : metrics.ydpi / 2.54f;
            int steps = inch ? 8 : 10;
            float step = unit / steps;
            float width = getWidth();
            paint.setTextSize(metrics.scaledDensity * 12);
            paint.setStrokeWidth(metrics.density);
            paint.setTextAlign(side == 1 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            // i counts ticks from the top; drawing stops once the next tick would fall below the
            // view height.
            for (int i = 0; i * step <= getHeight(); i++) {
                float y = i * step;
                // Tick length: i % steps == 0 is a whole unit (24 dp), i % (steps / 2) == 0 a half
                // unit (16 dp, 5 mm or 1/2 inch), otherwise 9 dp. In cm, i = 15 gives 16 dp and i
                // = 20 gives 24 dp.
                float length = metrics.density * (i % steps == 0 ? 24 : (i % (steps / 2) == 0 ? 16 : 9));
                float x0 = side == 1 ? width : 0;
                float x1 = side == 1 ? width - length : length;
                canvas.drawLine(x0, y, x1, y, paint);
                // Numbers appear only at whole units after the zero tick; i / steps is the unit
                // count, so i = 20 in cm prints 2.
                if (i % steps == 0 && i > 0) {
                    float textX = side == 1 ? x1 - metrics.density * 4 : x1 + metrics.density * 4;
                    // y is the text baseline; moving it down by a third of the text size makes the
                    // digits straddle the tick.
                    canvas.drawText(String.valueOf(i / steps), textX, y + paint.getTextSize() / 3f, paint);
                }
            }
        }
    }
}
