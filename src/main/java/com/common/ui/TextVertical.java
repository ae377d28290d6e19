/*
 * Draws one string turned a quarter turn, reading downward or upward, by laying it along a
 * vertical Path. Text, size, color and direction come from XML attributes or the setters.
 * onMeasure caches the text bounds that onDraw later uses to place the line, so setters that
 * change the text's extent request layout as well as a redraw.
 */
package com.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.smart.edge_screen_song.R;

/**
 * 竖排文本View并可设置文本方向、颜色、字体大小
 */
public class TextVertical extends View {

	Rect textBounds = new Rect();
	private String text = "";
	private TextPaint textPaint;
	// 文本方向
	private int orientation;

	public TextVertical(Context context) {
		super(context);
		initPaint();
	}

	public TextVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		// Indices are positions in the verticaltextview styleable: 0 direction, 1 text, 2 color, 3
		// size; size defaults to 14 px and color to opaque black.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.verticaltextview);
		CharSequence s = a.getString(1);
		if (s != null) {
			text = s.toString();
		}
		int textSize = a.getDimensionPixelOffset(3, 14);
		if (textSize > 0) {
			textPaint.setTextSize(textSize);
		}
		textPaint.setColor(a.getColor(2, 0xFF000000));
		orientation = a.getInt(0, 0);
		a.recycle();
		requestLayout();
		invalidate();
	}

	private final void initPaint() {
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(14);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	public void setText(String value) {
		text = value;
		requestLayout();
		invalidate();
	}

	public void setText(int value) {
		text = getContext().getResources().getString(value);
		// Only text taken from resources has each space doubled, which widens word gaps in the
		// turned run.
		text = text.replaceAll(" ", "  ");
		requestLayout();
		invalidate();
	}

	public void setTextSize(int value) {
		textPaint.setTextSize(value);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int value) {
		textPaint.setColor(value);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text defaults to empty, so a layout pass may run before setText is called.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// The specs are crossed because the text is turned: the width spec is resolved against the
		// text's height and the height spec against its width.
		setMeasuredDimension(measureHeight(widthMeasureSpec),measureWidth(heightMeasureSpec));
	}
	
	private int measureHeight(int measureSpec){
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// EXACTLY keeps the parent's size; otherwise the text extent is used, capped by the spec
		// size under AT_MOST.
		if(specMode!=MeasureSpec.EXACTLY){
			specSize = textBounds.height();
			if(specMode==MeasureSpec.AT_MOST)
				specSize=Math.min(specSize, MeasureSpec.getSize(measureSpec));
		}
		return specSize;
	}
	private int measureWidth(int measureSpec){
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if(specMode!=MeasureSpec.EXACTLY){
			specSize = textBounds.width();
			if(specMode==MeasureSpec.AT_MOST)
				specSize=Math.min(specSize, MeasureSpec.getSize(measureSpec));
		}
		return specSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The line starts an eighth of the height down and runs one full height from there.
		int top = (int) (getHeight() * 0.125f);
		int bottom = top + getHeight();
		Path path = new Path();
		if (orientation == 0) {
			// Direction 0 runs top to bottom with glyphs to the right of the line; width 40 and
			// text height 20 give 20 - 10 + 2 = 12, glyphs about 12 to 32.
			float baseline = (getWidth() >> 1) - (textBounds.height() >> 1) + (int) (getWidth() * 0.05f);
			path.moveTo(baseline, top);
			path.lineTo(baseline, bottom);
		}else{
			// Any other direction runs bottom to top with glyphs to the left; the same numbers
			// give 30, glyphs about 10 to 30.
			float baseline = (getWidth() >> 1) + (textBounds.height() >> 1);
			path.moveTo(baseline, bottom);
			path.lineTo(baseline, top);
		}
		canvas.drawTextOnPath(text, path, 0, 0, textPaint);
	}

}
