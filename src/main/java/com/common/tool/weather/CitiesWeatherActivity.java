/*
 * Screen listing the saved cities' weather, with a paged view and a grid view stacked in two
 * containers and swapped by a button with slide animations. City additions, deletions and reorders
 * go to WeatherModel first and reach both fragments only when the model accepts them, which keeps
 * positions aligned across all three. The screen also shows a full-screen weather effect chosen
 * from a weather code, and it manages an interstitial ad across its lifecycle.
 */
package com.common.tool.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.common.AppUtils;
import com.common.BaseActivity;
import com.common.tool.analytics.EventTracker;
import com.common.tool.ads.InterstitialAdManager;
import com.common.tool.manager.UnlockManager;
import com.common.tool.utils.SizeUtil;
import com.common.tool.weather.weathereffect.Rain;
import com.common.tool.weather.weathereffect.WeatherEffectView;
import com.smart.edge_screen_song.R;

import java.lang.reflect.InvocationTargetException;

public class CitiesWeatherActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.RefreshWeatherListener {

	/**
	 * RESULT_OK hides Activity.RESULT_OK inside this class with a different value, so
	 * onActivityResult accepts a new city only when the launched screen returns this constant.
	 */
	public static final int ADD_CITY_REQUEST = 0x1010;

	public static final int RESULT_OK = 0x1011;

	private GridWeatherFragment mGrid;
	private PageWeatherFragment mPage;

	private FrameLayout mGridView;
	private FrameLayout mPageView;
	private FrameLayout mWeatherEffectContainer;

	private Button mPageGridSwicher;
	private Animation mPageViewOut;
	private Animation mGridViewIn;
	private Animation mPageViewIn;
	private Animation mGridViewOut;

	private WeatherModel mModel;
	private View mGoToAccuWeather;

	private View mBottomNavigationBar;
	private InterstitialAdManager fullScreenAdvert;
	UnlockManager gold;

	/**
	 * Both fragments are added at once, so both exist and can receive city changes regardless of
	 * which container is visible.
	 */
	private void setupView() {

		mPageView = (FrameLayout) findViewById(R.id.page_view);
		mPage = new PageWeatherFragment();
		getFragmentManager().beginTransaction()
				.add(R.id.page_view, mPage).commit();

		mGridView = (FrameLayout) findViewById(R.id.grid_view);
		mGrid = new GridWeatherFragment();
		getFragmentManager().beginTransaction()
				.add(R.id.grid_view, mGrid).commit();

		mGoToAccuWeather = findViewById(R.id.accu_weather_logo_rl);
		mGoToAccuWeather.setOnClickListener(this);

		mPageGridSwicher = (Button) findViewById(R.id.page_grid_switcher);
		mPageGridSwicher.setOnClickListener(this);

		// The end listeners re-enable the switcher, which switchView disables, and hide whichever
		// container just slid away.
		mPageOutListener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				mPageGridSwicher.setClickable(true);
				mPageGridSwicher
						.setBackgroundResource(R.drawable.weather_over_view_btn);
				mPageView.setVisibility(View.GONE);
			}
		};

		mPageInListener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation arg0) {

			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationEnd(Animation arg0) {
				mPageGridSwicher.setClickable(true);
				mPageGridSwicher
						.setBackgroundResource(R.drawable.weather_over_view_btn);
				mGridView.setVisibility(View.GONE);
			}
		};

		SizeUtil.reset(this);
		mPageViewOut = AnimationUtils.loadAnimation(this,
				R.anim.weather_page_view_down);
		mGridViewIn = AnimationUtils.loadAnimation(this,
				R.anim.weather_page_view_up);
		mPageViewOut.setAnimationListener(mPageOutListener);

		// Separate Animation instances are loaded from the same resources so the two containers
		// can run their own animations at the same time.
		mPageViewIn = AnimationUtils.loadAnimation(this,
				R.anim.weather_page_view_up);

		mGridViewOut = AnimationUtils.loadAnimation(this,
				R.anim.weather_page_view_down);
		mPageViewIn.setAnimationListener(mPageInListener);

	}

	private Animation.AnimationListener mPageOutListener;
	private Animation.AnimationListener mPageInListener;

	/**
	 * The fragments are updated only when the model accepts the change, so a rejected city never
	 * appears in either view.
	 */
	public void addCity(CityWeather.City city) {

		if (mModel.addCity(city)) {
			mGrid.addCity(city);
			mPage.addCity(city);
		}
	}

	public void changeTemperatureUnit() {
		mModel.changeTemperatureUnit();
	}

	public void deleteCity(int position) {
		if (mModel.deleteCity(position)) {
			mGrid.deleteCity(position);
			mPage.deleteCity(position);
		}

	}

	public WeatherModel getModel() {
		return mModel;
	}

	public void goToAccuWeather() {
		String url = "http://m.accuweather.com/";
		goToAccuWeather(url);
	}

	public void goToAccuWeather(String url) {
		// Opening the site is disabled; this does nothing.
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result extras "city", "cityeng" and "key" fill the new City; its success and local
		// flags keep their defaults.
		if (requestCode == ADD_CITY_REQUEST && resultCode == RESULT_OK) {
			String cityName = data.getStringExtra("city");
			String cityEnglishName = data.getStringExtra("cityeng");
			String cityKey = data.getStringExtra("key");

			CityWeather.City city = new CityWeather.City();
			city.name = cityName;
			city.englishName = cityEnglishName;
			city.key = cityKey;
			addCity(city);
		}
	}

	public void onBackPressed() {
		try {
			// Back first leaves grid edit mode if it is active, then returns from the grid to the
			// paged view, and only finishes the screen when the paged view is already showing.
			if (mGrid.cancelEditModelIfIs(false)) {

			} else if (mPageView.getVisibility() == View.GONE) {
				switchView(-1);
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_grid_switcher:
			// Besides toggling views, the switcher also ends grid edit mode, passing true instead
			// of the false used by back.
			switchView(-1);
			mGrid.cancelEditModelIfIs(true);
			break;
		case R.id.accu_weather_logo_rl:
			goToAccuWeather();
			break;
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cities_weather);

		View statusBar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= 19) {
			statusBar.setVisibility(View.VISIBLE);
		}

		// The stored preference overrides AppUtils.showWeatherAdvert, and the current value serves
		// as the default when nothing is stored.
		AppUtils.showWeatherAdvert=preferences.getBoolean("show_weather_advert",
				AppUtils.showWeatherAdvert);

		mWeatherEffectContainer = (FrameLayout) findViewById(R.id.weather_effect_container);
		mModel = new WeatherModel(getApplicationContext());

		setupView();
		// The first refresh runs after setupView, once both fragments have been added.
		mModel.refreshWeather();

        // gold stays null when featureFiftyEight is set.
        if (!AppUtils.featureFiftyEight) {
        	gold = UnlockManager.getInstance(getApplicationContext());	
		}

		
		try {
			EventTracker.trackEvent("" + getLocalClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		fullScreenAdvert = new InterstitialAdManager(this, "CitiesWeatherActivity");

		setRefreshWeatherListener(this);
		// The location refresh is delayed one second after creation.
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLocation(true, null);
			}
		}, 1000);

	}

	protected void onDestroy() {
		super.onDestroy();
		fullScreenAdvert.release();
	}

	
	protected void onResume() {
		super.onResume();
		// The settings flag is cleared after use, so a unit change is applied once per change.
		if (WeatherSettings.isSettingsChange) {
			changeTemperatureUnit();
			WeatherSettings.isSettingsChange = false;
		}
		
		fullScreenAdvert.checkShowAd();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	public void sortCity(int fromPosition, int toPosition) {

		if (mModel.sortCity(fromPosition, toPosition)) {
			mGrid.sortCity(fromPosition, toPosition);
			mPage.sortCity(fromPosition, toPosition);
		}

	}

	public void switchView(int position) {
		// All four animations are reset and the switcher stays unclickable until an end listener
		// runs, so a tap during a transition is ignored. When the page view is hidden, it jumps to
		// position, slides in, and the grid is hidden at the end; otherwise the grid is shown
		// first and the page view is hidden when its slide-out ends.
		mPageViewOut.reset();
		mGridViewIn.reset();
		mPageViewIn.reset();
		mGridViewOut.reset();
		mPageGridSwicher.setClickable(false);
		if (mPageView.getVisibility() == View.GONE) {
			mPage.goToPage(position);
			mPageView.setVisibility(View.VISIBLE);
			mPageView.startAnimation(mPageViewIn);
			mGridView.startAnimation(mGridViewOut);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mPageView.startAnimation(mPageViewOut);
			mGridView.startAnimation(mGridViewIn);
		}
	}

	/**
	 * 添加或移除相应天气效果
	 */
	public void addOrRemoveWeatherEffect(int weatherCode) {
		// The container is always emptied first, so a code with no class, or one mapped to Rain,
		// leaves no effect showing. Other classes need a public constructor taking a Context, and
		// the view is added with -1, -1, which is MATCH_PARENT in both directions.
		try {
			if (mWeatherEffectContainer == null) {
				return;
			}
			Class cls = WeatherUtils.code2Class(weatherCode);
			mWeatherEffectContainer.removeAllViews();

			if (cls != null && !cls.equals(Rain.class)) {
				try {
					WeatherEffectView view = (WeatherEffectView) cls.getConstructor(Context.class).newInstance(this);
					mWeatherEffectContainer.addView(view, -1, -1);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (InvocationTargetException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshWeather() {
		mModel.refreshWeather();
	}

}
