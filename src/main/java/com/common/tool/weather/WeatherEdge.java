/*
 * Shows the current weather in an edge panel from values cached in the "weather.shared.citys"
 * preferences, and re-reads them each time the WeatherModel's observable notifies this view. After
 * inflation, findView binds the child views, background gradient, click handlers and date.
 * initLocal then copies the cached conditions into the text and icon views, and myStartAnimation
 * adds a weather effect view and starts the icon animations. The view is registered as an observer
 * while attached; detaching unregisters it and runs onDestroy, which stops animations and cancels
 * held requests. findView must run before initLocal, which reads mSharedPreferences and the view
 * fields that findView sets.
 */
package com.common.tool.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.ClickStat;
import com.common.tool.weather.weathereffect.Cloudy;
import com.common.tool.weather.weathereffect.Rain;
import com.common.tool.weather.weathereffect.WeatherEffectView;
import com.network.http.request.CancelableRequest;
import com.smart.edge_screen_song.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class WeatherEdge extends RelativeLayout implements Observer {
	public TextView edge_panel_weather_location;
	public TextView edge_panel_weather_date;
	public TextView edge_panel_weather_current_temp;
	public TextView edge_panel_weather_description;
	public TextView edge_panel_weather_high_temp;
	public TextView edge_panel_weather_low_temp;

	public TextView edge_panel_weather_life_left_text;
	public TextView edge_panel_weather_life_right_text;

	public ImageView edge_panel_weather_icon;
	public ImageView edge_panel_weather_life_right_icon;
	public ImageView edge_panel_weather_life_left_icon;

	/**
	 * Parallel colour tables for the top, centre and bottom stops of the background gradient;
	 * getGradientColor takes the same index from each table.
	 */
	private static final int[] topColorArray = { -15846271, -13066781, -12412748, -15249045, -10444067,
			-15125912, -10058602, -15322285, -9594976, -15059132, -13595168, -14065784, -10645546,
			-1406450 };
	private static final int[] centerColroArray = { -15978635, -14838811, -13858135, -15316382, -13071410,
			-16637870, -12291182, -15192250, -11500400, -14536641, -13669167, -14070639, -12294689,
			-1410290 };
	private static final int[] bottomColorArray = { -16027721, -13380390, -12269086, -12539712, -11480334,
			-14256708, -6707282, -10389360, -9133897, -9662816, -8950041, -10666828, -9971208,
			-1787114 };

	public CityWeather.CurrentConditions localCurrentConditions;
	/**
	 * Forecasts keyed by city key, fetched from mModel on the first initLocal call that finds this
	 * null and reused after that.
	 */
	private HashMap mForecasts;
	public SharedPreferences mSharedPreferences;
	/**
	 * Last icon code passed to addOrRemoveWeatherEffect; -1 until the first call.
	 */
	public int before = -1;
	/**
	 * Effect view currently added as a full-size child, or null; addOrRemoveWeatherEffect tears
	 * down the old one before adding a new one.
	 */
	public WeatherEffectView effectView = null;
	public Handler handler = new Handler();
	View accu_weather_logo;

	@Override
	public void update(Observable observable, Object data) {
		initLocal();
	}

	public WeatherEdge(Context context) {
		super(context);
	}

	public WeatherEdge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeatherEdge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findView();
		initLocal();
		
		myStartAnimation();
	}

	/**
	 * Builds a three-stop top-to-bottom gradient with an intrinsic size of 138 by 148 px.
	 */
	public static Drawable makeBackgroundImage(Context context) {
		int[] colors = getGradientColor();
		int start = colors[0];
		int middle = colors[1];
		int end = colors[2];

		int gradientWidth = 138;
		int gradientHeight = 648;
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { start, middle, end });
		gd.setSize(gradientWidth, gradientHeight);
		return gd;
	}

	/**
	 * Always reads index 1 of each table, so the background gradient does not change with the
	 * weather.
	 */
	public static final int[] getGradientColor() {
		return new int[] { topColorArray[1], centerColroArray[1], bottomColorArray[1] };
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mModel is created in the instance initializer, so it already exists when the view is
		// attached.
		mModel.getWeatherObservable().addObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mModel.getWeatherObservable().deleteObserver(this);
		onDestroy();
	}

	private void findView() {
		// Extra bottom padding of AppUtils.bottomInset applies only when hasNavigationBar is set.
		if (AppUtils.hasNavigationBar) {
			LinearLayout edge_panel_bottom_layout = (LinearLayout) findViewById(R.id.edge_panel_bottom_layout);
			edge_panel_bottom_layout.setPadding(0, 0, 0, AppUtils.bottomInset);
		}
		ImageView edge_panel_weather_bg = (ImageView) findViewById(R.id.edge_panel_weather_bg);
		edge_panel_weather_bg.setImageDrawable(makeBackgroundImage(getContext().getApplicationContext()));

		// Must be set before initLocal runs; this file holds the cached current-city conditions
		// that initLocal reads.
		mSharedPreferences = getContext().getApplicationContext().getSharedPreferences("weather.shared.citys",
				Context.MODE_PRIVATE);
		edge_panel_weather_location = (TextView) findViewById(R.id.edge_panel_weather_location);
		edge_panel_weather_date = (TextView) findViewById(R.id.edge_panel_weather_date);
		edge_panel_weather_current_temp = (TextView) findViewById(R.id.edge_panel_weather_current_temp);
		edge_panel_weather_description = (TextView) findViewById(R.id.edge_panel_weather_description);
		edge_panel_weather_high_temp = (TextView) findViewById(R.id.edge_panel_weather_high_temp);
		edge_panel_weather_low_temp = (TextView) findViewById(R.id.edge_panel_weather_low_temp);

		edge_panel_weather_life_left_text = (TextView) findViewById(R.id.edge_panel_weather_life_left_text);
		edge_panel_weather_life_right_text = (TextView) findViewById(R.id.edge_panel_weather_life_right_text);

		edge_panel_weather_icon = (ImageView) findViewById(R.id.edge_panel_weather_icon);
		edge_panel_weather_date = (TextView) findViewById(R.id.edge_panel_weather_date);
		edge_panel_weather_life_right_icon = (ImageView) findViewById(R.id.edge_panel_weather_life_right_icon);
		edge_panel_weather_life_left_icon = (ImageView) findViewById(R.id.edge_panel_weather_life_left_icon);
		accu_weather_logo = findViewById(R.id.accu_weather_logo);
		
		accu_weather_logo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	goToAccuWeather();
            }
        });
		edge_panel_weather_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.bounceView(v);
			}
		});

		// 设置日期
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Formatted once, when the view is inflated; later initLocal calls do not touch the date.
		String date_text = format.format(new Date(Calendar.getInstance().getTimeInMillis()));
		edge_panel_weather_date.setText(date_text);
	}

	public void goToAccuWeather() {
		goToAccuWeather("http://m.accuweather.com/");
	}
	public void goToAccuWeather(String data) {
	}
	
	/**
	 * Does nothing when current_inited is false, so the views keep their layout defaults and
	 * localCurrentConditions stays as before.
	 */
	private void initLocal() {
		boolean local_inited = mSharedPreferences.getBoolean("current_inited", false);
		if (local_inited) {
			localCurrentConditions = new CityWeather.CurrentConditions();
			localCurrentConditions.key = mSharedPreferences.getString("current_key", "");
			localCurrentConditions.description = mSharedPreferences.getString("current_description", "");
			localCurrentConditions.icon = mSharedPreferences.getInt("current_icon", 0);

			// Fetched only while still null, so later calls reuse the first non-null map.
			if (mForecasts == null) {
				mForecasts = mModel.getForecasts();
			}
			if (mForecasts != null) {
				CityWeather.Forecasts forecast = (CityWeather.Forecasts) mForecasts.get(localCurrentConditions.key);
				if (forecast != null) {
					// When a forecast exists for the current key, its first day replaces the
					// stored description and icon.
					CityWeather.Day day = (CityWeather.Day) forecast.days.get(0);
					if (day != null) {
						localCurrentConditions.description = day.description;
						localCurrentConditions.icon = day.icon;
					}
				}
			}

			localCurrentConditions.url = mSharedPreferences.getString("current_url", "");
			localCurrentConditions.wind_direction_local = mSharedPreferences.getString("current_wind_direction_local","");
			localCurrentConditions.UVIndexText = mSharedPreferences.getString("current_UVIndexText", "");
			localCurrentConditions.temperatureC = mSharedPreferences.getInt("current_temperatureC", 0);
			localCurrentConditions.temperatureF = mSharedPreferences.getInt("current_temperatureF", 0);
			localCurrentConditions.feel_temperatureC = mSharedPreferences.getInt("current_feel_temperatureC",0);
			localCurrentConditions.feel_temperatureF = mSharedPreferences.getInt("current_feel_temperatureF",0);
			localCurrentConditions.relative_humidity = mSharedPreferences.getInt("current_relative_humidity", 0);
			localCurrentConditions.wind_speed_metric = mSharedPreferences.getInt("current_wind_speed_metric", 0);

			// The current temperature uses the stored Celsius or Fahrenheit value directly,
			// according to this setting.
			boolean isC = WeatherSettings.getTemperatureBoolean(getContext().getApplicationContext());
			edge_panel_weather_location.setText(mSharedPreferences.getString("current_name", "") + "");
			if (isC) {
				edge_panel_weather_current_temp.setText(localCurrentConditions.temperatureC + "°c");
			} else {
				edge_panel_weather_current_temp.setText(localCurrentConditions.temperatureF + "°");
			}
			edge_panel_weather_description.setText(localCurrentConditions.description + "");
			if (isC) {
				// High and low come from a single stored value each; in Celsius mode they pass
				// through WeatherUtils.f2c, otherwise they are shown unchanged with °F.
				edge_panel_weather_high_temp.setText(WeatherUtils.f2c((mSharedPreferences.getInt("current_high", 0)))
						+ "°c");
				edge_panel_weather_low_temp.setText(WeatherUtils.f2c((mSharedPreferences.getInt("current_low", 0)))
						+ "°c");
			} else {
				edge_panel_weather_high_temp.setText(mSharedPreferences.getInt("current_high", 0) + "°" + "F");
				edge_panel_weather_low_temp.setText(mSharedPreferences.getInt("current_low", 0) + "°" + "F");
			}

			edge_panel_weather_life_left_text.setText(localCurrentConditions.UVIndexText + "");
			// km/h to m/s
			edge_panel_weather_life_right_text.setText((int) (localCurrentConditions.wind_speed_metric / 3.6) + " m/s");
			edge_panel_weather_icon.setImageResource(WeatherUtils.code2resource(localCurrentConditions.icon));
		}
	}

	/**
	 * Displays whatever is cached right after asking the model to refresh; any later notification
	 * from the model's observable reaches update(), which rereads the cache.
	 */
	public void refreshWeatherEdge() {
		mModel.refreshWeather();
		initLocal();
	}

	public void addOrRemoveWeatherEffect(int icon) {
		if (before != -1) {
			before = icon;
		} else {
			before = icon;
		}

		@SuppressWarnings("rawtypes")
		Class clazz = WeatherUtils.code2Class(icon);
		// Icons that map to Rain also add no effect and leave the existing effect view untouched.
		if (clazz != null 
				&& !clazz.equals(Rain.class)) {
			Constructor constructor;
			try {
				// The effect class needs a public constructor taking a Context; if it has none,
				// the lookup throws before the old effect is removed.
				constructor = clazz.getConstructor(Context.class);
				// The old effect is paused, emptied and detached before the new one is added, so
				// at most one effect view is a child.
				if (effectView != null) {
					effectView.pauseWeatherEffect();
					effectView.removeAllViews();
					this.removeView(effectView);
					effectView = null;
				}
				effectView = (WeatherEffectView) constructor.newInstance(getContext().getApplicationContext());
				// Cloudy effects get isEdge set when created here.
				if (clazz.equals(Cloudy.class)) {
					((Cloudy) effectView).isEdge = true;
				}
				addView(effectView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Undoes what myStartAnimation starts: pauses the effect, clears the rotation, flushes the
	 * click stat and drops any pending delayed runnable.
	 */
	public void stopAnimation() {
		if (effectView != null) {
			effectView.pauseWeatherEffect();
		}
		if (edge_panel_weather_life_right_icon != null) {
			edge_panel_weather_life_right_icon.clearAnimation();
		}
		mCircleCommAnimationPro.flush();
		handler.removeCallbacks(runnable);
	}

	/**
	 * Skipped entirely when powerSavingMode is set, so no effect, rotation or delayed circle
	 * animation runs.
	 */
	public void myStartAnimation() {
		// Skipped entirely when powerSavingMode is set, so no effect, rotation or delayed circle
		// animation runs.
		if (AppUtils.powerSavingMode)
			return;
		if (localCurrentConditions != null) {
			addOrRemoveWeatherEffect(localCurrentConditions.icon);
		}
		if (edge_panel_weather_life_right_icon != null) {
			if (edge_panel_weather_life_right_icon != null) {
				edge_panel_weather_life_right_icon.clearAnimation();
			}
			// Loads a fresh rotation with a linear interpolator; a click on the icon restarts the
			// same rotation.
			Animation anim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.innjoo_rotate2);
			LinearInterpolator lin = new LinearInterpolator();
			anim.setInterpolator(lin);
			edge_panel_weather_life_right_icon.startAnimation(anim);

			edge_panel_weather_life_right_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
								R.anim.innjoo_rotate2);
						LinearInterpolator lin = new LinearInterpolator();
						anim.setInterpolator(lin);
						edge_panel_weather_life_right_icon.startAnimation(anim);
				}
			});
		}
		if (edge_panel_weather_life_left_icon != null) {
			// Removing first means repeated calls leave one pending post, which starts the circle
			// animation 600 ms later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 600);
			if (edge_panel_weather_life_left_icon != null) {
				edge_panel_weather_life_left_icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the left icon starts the same circle animation as the delayed
						// runnable, with the argument 6.
						mCircleCommAnimationPro.startCircleAnimation(edge_panel_weather_life_left_icon, 6);
					}
				});
			}
		}
	}
	
	/**
	 * Posted by myStartAnimation and removed by stopAnimation; it starts the circle animation on
	 * the left icon if that icon was found.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (edge_panel_weather_life_left_icon != null) {
					mCircleCommAnimationPro.startCircleAnimation(edge_panel_weather_life_left_icon, 6);
			}
		}
	};
	
	/**
	 * handlers is set to null after the first call, so later calls skip the cancel loop; each
	 * failing cancel is logged and the loop continues.
	 */
	public void onDestroy() {
		try {
			mModel.getWeatherObservable().deleteObserver(this);
			stopAnimation();
			if (handlers != null)
				for (CancelableRequest handler : handlers)
					try {
						handler.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
			handlers = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests cancelled by onDestroy, which then sets this field to null.
	 */
	private ArrayList<CancelableRequest> handlers = new ArrayList<CancelableRequest>();
	private WeatherModel mModel;
	private ClickStat mCircleCommAnimationPro;
	{
		mModel = 
			new WeatherModel(getContext().getApplicationContext());
		mCircleCommAnimationPro = 
				new ClickStat();
	}
}
