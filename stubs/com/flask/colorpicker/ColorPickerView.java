// Stand-in for the QuadFlask colour picker (com.flask.colorpicker, not served here): a small
// working colour wheel. Hue runs round the circle and saturation from the centre (white) to the
// rim; a touch picks the colour under the finger, and lifting the finger reports it to the
// OnColorSelectedListener. The wheel type and density only describe the look here.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    private float selectedX = -1, selectedY = -1;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(4);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        selectedX = selectedY = -1;
        invalidate();
    }

    /**
     * The type is only stored: onDraw always paints the same smooth hue circle, whereas the
     * library swaps its wheel renderer to match the type.
     */
    public void setRenderer(WHEEL_TYPE type) {
        wheelType = type;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * This is always a one-element array holding the picked colour, whereas the library's view
     * returns its whole set of colour slots.
     */
    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) width = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f;
        huePaint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        saturationPaint.setShader(new RadialGradient(cx, cy, Math.max(1f, Math.min(cx, cy)),
                Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, saturationPaint);
        if (selectedX >= 0) {
            selectionPaint.setColor(Color.BLACK);
            canvas.drawCircle(selectedX, selectedY, radius / density, selectionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                pick(event.getX(), event.getY());
                if (listener != null) listener.onColorSelected(selectedColor);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.max(1f, Math.min(cx, cy));
        float dx = x - cx, dy = y - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius) {
            dx *= radius / distance;
            dy *= radius / distance;
            distance = radius;
        }
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        selectedColor = Color.HSVToColor(new float[]{hue, (float) (distance / radius), 1f});
        selectedX = cx + dx;
        selectedY = cy + dy;
        invalidate();
    }
}
