/*
 * Draws a two-line temperature chart, with one polyline of daily highs labelled above each point
 * and one of daily lows labelled below. setData turns a list of TemperatureWrap into y coordinates
 * in mTopAnchor and mBottomAnchor, keeps the list in mData, then invalidates. onDraw reads all
 * three fields and draws nothing until both anchor lists hold exactly CityWeather.day_number
 * entries.
 */
package com.common.tool.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.common.tool.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class BrokenLineView extends View {

	private Paint mPointPaint;

	private Paint mLinePaint;

	private Paint mTextPaint;

	private final int COLUMN = 6;

	private final int HEIGHT = 90;

	private final int MARGIN_TOP = 20;

	private final int FONT_SIZE = 12;

	private final int FONT_BOTTOM = 10;

	private final int FONT_TOP = 20;

	private int mSeparated;

	private int mStartLeft;

	private int mHeight;

	private int mMarginTop;

	private int mFontMarginBttom;

	private int mFontMarginTop;

	ArrayList mTopAnchor;

	ArrayList mBottomAnchor;

	List mData;

	/**
	 * One day's high and low; setData, max, min and onDraw cast every list element to this type.
	 */
	public static class TemperatureWrap {
		public int high;
		public int low;
	}

	public BrokenLineView(Context context) {
		super(context);
		init(context);
	}

	public BrokenLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BrokenLineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context c) {
		SizeUtil.reset(c);

		mHeight = SizeUtil.dip2px(HEIGHT);
		mMarginTop = SizeUtil.dip2px(MARGIN_TOP);
		// Points sit a fifth of the screen width apart, and the first is half a gap in from the
		// left. On a 1080 px screen with day_number 5 they land at x = 108, 324, 540, 756 and 972.
		mSeparated = SizeUtil.getScreenWidth() / 5;

		mStartLeft = mSeparated / 2;
		mFontMarginBttom = SizeUtil.dip2px(FONT_BOTTOM);
		mFontMarginTop = SizeUtil.dip2px(FONT_TOP);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(SizeUtil.dip2px(FONT_SIZE));
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mPointPaint = new Paint();
		mPointPaint.setColor(Color.WHITE);
		mPointPaint.setAntiAlias(true);
		mPointPaint.setStrokeCap(Paint.Cap.ROUND);
		mPointPaint.setStrokeWidth(SizeUtil.dip2px(6));

		mLinePaint = new Paint();
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(SizeUtil.dip2px(1));

		mTopAnchor = new ArrayList();
		mBottomAnchor = new ArrayList();

	}

	/**
	 * Requires a non-empty list. max scans only high values and min scans only low values, so
	 * together they span both lines.
	 */
	public int max(List list) {
		int max = ((TemperatureWrap) list.get(0)).high;
		for (int i = 1; i < list.size(); i++) {
			int temp = ((TemperatureWrap) list.get(i)).high;
			if (temp > max) {
				max = temp;
			}
		}

		return max;
	}

	public int min(List list) {
		int min = ((TemperatureWrap) list.get(0)).low;
		for (int i = 1; i < list.size(); i++) {
			int temp = ((TemperatureWrap) list.get(i)).low;
			if (temp < min) {
				min = temp;
			}
		}

		return min;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// This check also skips drawing if day_number has changed since the last setData.
		if (mTopAnchor == null
				|| mTopAnchor.size() != CityWeather.day_number
				|| mBottomAnchor == null
				|| mBottomAnchor.size() != CityWeather.day_number) {
			return;
		}

		TemperatureWrap day;
		float startX = mStartLeft;
		for (int i = 0; i < CityWeather.day_number; i++) {
			day = (TemperatureWrap) mData.get(i);
			String temp = String.valueOf(day.high) + "°";
			// The high label is drawn mFontMarginBttom above its point, and the low label below
			// uses mFontMarginTop, which keeps text off the lines.
			canvas.drawText(temp, startX,
					((Integer) mTopAnchor.get(i)) - mFontMarginBttom, mTextPaint);
			canvas.drawPoint(startX, ((Integer) mTopAnchor.get(i)), mPointPaint);

			// Each segment joins point i to point i+1 one gap to the right, so the last point
			// starts no segment.
			if (i < CityWeather.day_number - 1) {
				canvas.drawLine(startX, ((Integer) mTopAnchor.get(i)),
						startX + mSeparated,
						((Integer) mTopAnchor.get(i + 1)), mLinePaint);
			}

			String tempbBottom = String.valueOf(day.low) + "°";
			canvas.drawText(tempbBottom, startX,
					((Integer) mBottomAnchor.get(i)) + mFontMarginTop,
					mTextPaint);
			canvas.drawPoint(startX, ((Integer) mBottomAnchor.get(i)),
					mPointPaint);
			if (i < CityWeather.day_number - 1) {
				canvas.drawLine(startX, ((Integer) mBottomAnchor.get(i)),
						startX + mSeparated,
						((Integer) mBottomAnchor.get(i + 1)), mLinePaint);
			}

			startX = startX + mSeparated;
		}

	}

	public void setData(List list) {
		Log.i("cj0822", "list size " + list.size());

		if (list == null || list.size() != CityWeather.day_number) {
			return;
		}

		TemperatureWrap day;
		int max = max(list);
		int min = min(list);

		int temp = max - min;

		// The temperature range is scaled onto mHeight minus mMarginTop. For example, with 1 px
		// per dp, highs up to 30 and lows down to 10 give k = 70 / 20 = 3.5. A high of 30 then
		// maps to y = 90 - 70 = 20 and a low of 10 to y = 90, so the hottest point sits mMarginTop
		// below the top and the coldest at mHeight.
		float k = (float) (mHeight - mMarginTop) / temp;
		int top;
		int bottom;

		// Both lists are cleared before refilling, so each call replaces the previous anchors
		// instead of appending to them.
		mTopAnchor.clear();
		mBottomAnchor.clear();
		for (int i = 0; i < list.size(); i++) {
			day = (TemperatureWrap) list.get(i);
			top = (int) ((day.high - min) * k);
			top = mHeight - top;

			bottom = (int) ((day.low - min) * k);
			bottom = mHeight - bottom;
			mTopAnchor.add(Integer.valueOf(top));
			mBottomAnchor.add(Integer.valueOf(bottom));
		}

		this.mData = list;
		invalidate();

	}
}
