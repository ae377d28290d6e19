/*
 * Shows one swipeable weather page per city in the activity's weather model. Each page has a
 * page-indicator marker, current conditions, hourly and daily forecasts (as a list or a line
 * chart) and an optional native ad slot. onCreateView reads the model's city list and its
 * condition, daily and hourly forecast maps, registers as the model's observer, adds the markers
 * and the CitiesPagerAdapter, then picks the starting page from saved settings. Model updates,
 * unit toggles, city edits and ad loads all end in notifyDataSetChanged, which rebuilds every live
 * page. Selecting a page saves that city in WeatherSettings and passes its first-day icon to the
 * activity for its weather effect.
 */
package com.common.tool.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader2;
import com.common.tool.utils.SizeUtil;
import com.common.tool.weather.BrokenLineView.TemperatureWrap;
import com.common.tool.weather.CityWeather.City;
import com.common.tool.weather.CityWeather.CurrentConditions;
import com.common.tool.weather.CityWeather.Day;
import com.common.tool.weather.CityWeather.Forecasts;
import com.common.tool.weather.CityWeather.HourForecasts;
import com.common.ui.PageIndicator;
import com.example.king.adlibrary.facebook.FacebookAdLoader;
import com.example.king.adlibrary.facebook.bean.FacebookAdBean;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.smart.edge_screen_song.R;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 页面天气
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PageWeatherFragment extends Fragment implements OnClickListener, Observer
{
    /**
     * Holds one marker per city in page order; addCity, deleteCity and page selection keep it in
     * step with the pager.
     */
    private PageIndicator mIndicator = null;
    private ViewPager mPages = null;
    private View mStatusBar = null;

    /**
     * Taken from the hosting activity, which must be a CitiesWeatherActivity or the casts
     * throughout throw ClassCastException.
     */
    private WeatherModel mModel = null;
    /**
     * City list and per-city maps read from the model; the maps are keyed by City.key and looked
     * up per page in instantiateItem, so a city with no entry has that section skipped or hidden.
     */
    private ArrayList mCities = null;
    private HashMap mConditions = null;
    private HashMap mForecasts = null;
    private HashMap mHourForecasts = null;

    /**
     * Also refreshed by MyFBLoadCallback once an ad arrives.
     */
    private CitiesPagerAdapter mAdapter;

    /**
     * Shared by every flip: the outgoing half speeds up toward edge-on, the incoming half slows
     * into place.
     */
    private Interpolator mAccelerator = new AccelerateInterpolator();
    private Interpolator mDecelerator = new DecelerateInterpolator();

    /**
     * Set by MyFBLoadCallback when an ad loads; while it is null, instantiateItem hides each
     * page's ad slot.
     */
    NativeAd nativeAd;

    /**
     * Expects the city to be appended to mCities already, so size minus one is its slot: with
     * three cities the new marker goes at index 2. The refresh then rebuilds all pages from the
     * longer list.
     */
    public void addCity(City city)
    {
        int index = mCities.size() - 1;
        mIndicator.addMarker(index, new PageIndicator.IndicatorMarkerStyle(R.drawable.weather_pageindicator_current,
                                                     R.drawable.weather_pageindicator_default),
                    true,
                    false);
        mPages.getAdapter().notifyDataSetChanged();
    }

    /**
     * Expects the city to be removed from mCities already; only the marker at index is dropped
     * here, and the refresh rebuilds pages from the shortened list.
     */
    public void deleteCity(int index)
    {
        mIndicator.removeMarker(index, false);
        mPages.getAdapter().notifyDataSetChanged();
    }

    /**
     * Read by instantiateItem so the weather effect is applied only for the page on screen.
     */
    public int getPageIndex()
    {
        return mPages.getCurrentItem();
    }

    /**
     * Jumps without animation; an index outside 0 to count minus one is ignored. It then finds the
     * city's daily forecast and passes the first day's icon to the activity so its weather effect
     * matches the new page. A null city, forecast map, forecasts entry or first day stops that
     * lookup silently.
     */
    public void goToPage(int index)
    {
        if (index >= 0 && index < mAdapter.getCount())
        {
            mPages.setCurrentItem(index, false);
            //判断当前城市的天气状况，添加雨雪的效果
            if (mCities != null)
            {
                City city = (City) mCities.get(index);
                if (city != null && mForecasts != null)
                {
                    Forecasts forecasts = (Forecasts) mForecasts.get(city.key);
                    if (forecasts != null)
                    {
                        Day forecastDay = (Day) forecasts.days.get(0);
                        if (forecastDay != null)
                        {
                            ((CitiesWeatherActivity) getActivity()).addOrRemoveWeatherEffect(forecastDay.icon);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view)
    {
        // Only the list/line switcher is given a PageHolder tag (in generatePage), so that tag is
        // what identifies a switcher click here.
        Object tag = view.getTag();
        if (tag != null && tag instanceof PageHolder)
        {
            PageHolder pageHolder = (PageHolder) tag;
            // lineView being GONE means the list is on screen, so the list flips out and the line
            // chart flips in, and the other way round.
            final View visibleView = pageHolder.lineView.getVisibility() == View.GONE ? pageHolder.listView : pageHolder.lineView;
            final View invisibleView = pageHolder.lineView.getVisibility() == View.GONE ? pageHolder.lineView : pageHolder.listView;

            view.setBackgroundResource(pageHolder.lineView.getVisibility() == View.GONE ? R.drawable.weather_list_view_btn :
                                       R.drawable.weather_line_view_btn);
            // The first half turns the shown view from face-on to edge-on over 500 ms; the second
            // half, started only when the first ends, turns the hidden view from -90 to 0. The
            // swap therefore happens while both views are edge-on and never visible together.
            final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleView, "rotationY", 0f, 90f);
            visToInvis.setDuration(500);
            visToInvis.setInterpolator(mAccelerator);
            final View clickView = view;
            // The switcher is blocked during the first half so another tap cannot start an
            // overlapping flip on the same views; it is re-enabled as the second half starts.
            clickView.setClickable(false);
            final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(invisibleView, "rotationY", -90f, 0f);
            invisToVis.setDuration(500);
            invisToVis.setInterpolator(mDecelerator);
            visToInvis.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator anim)
                {
                    // Visibility changes at the edge-on moment, so the switch itself is not seen.
                    visibleView.setVisibility(View.GONE);
                    invisToVis.start();
                    invisibleView.setVisibility(View.VISIBLE);
                    clickView.setClickable(true);
                }
            });
            visToInvis.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registered so model changes reach update; onDetach removes this same registration.
        mModel = ((CitiesWeatherActivity) getActivity()).getModel();
        mModel.getWeatherObservable().addObserver(this);

        View rootview = inflater.inflate(R.layout.fragment_page_weather_view, container, false);

        mPages = (ViewPager) rootview.findViewById(R.id.view_pager);
        mIndicator = (PageIndicator) rootview.findViewById(R.id.page_indicator);

        mModel = ((CitiesWeatherActivity) getActivity()).getModel();

        // Read once here; the adapter and the page listener use these fields afterwards.
        mConditions = mModel.getCurrentCitiesConditions();
        mForecasts = mModel.getForecasts();
        mHourForecasts = mModel.getHourForecasts();
        mCities = mModel.getCities();

        int i;
        if (mCities != null)
        {
            // Markers are added in list order so marker i matches page i; a city flagged local
            // gets the locate drawable instead of the plain current one.
            for (i = 0; i < mCities.size(); i++)
            {
                if (((City) mCities.get(i)).local)
                {
                    mIndicator.addMarker(i, new PageIndicator.IndicatorMarkerStyle(R.drawable.weather_pageindicator_locate,
                                                             R.drawable.weather_pageindicator_default),
                                true,
                                false);
                } else
                {
                    mIndicator.addMarker(i, new PageIndicator.IndicatorMarkerStyle(R.drawable.weather_pageindicator_current,
                                                             R.drawable.weather_pageindicator_default),
                                true,
                                false);
                }
            }
        }

        // Marks the first marker active before the starting page is chosen below.
        mIndicator.setActiveMarker(0);

        mAdapter = new CitiesPagerAdapter(getActivity());
        mPages.setAdapter(mAdapter);
        mPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            // Page 0 turns automatic positioning on; any other page turns it off and saves that
            // city's key and name as the selection, so a later onCreateView reopens on it.
            // Example: swiping to page 2 saves the key and name of mModel.getCities().get(2).
            @Override
            public void onPageSelected(int position)
            {
                mIndicator.setActiveMarker(position);
                if (position == 0)
                {
                    WeatherSettings.setAutomaticPositioning(getActivity(), true, true);
                } else
                {
                    WeatherSettings.setAutomaticPositioning(getActivity(), false, true);
                    City city = (City) mModel.getCities().get(position);
                    WeatherSettings.setSelectCityKey(getActivity(), city.key, true);
                    WeatherSettings.setSelectedCityName(getActivity(), city.name);
                }
                //判断当前城市的天气状况，添加雨雪的效果
                if (mCities != null)
                {
                    City city = (City) mCities.get(position);
                    if (city != null && mForecasts != null)
                    {
                        Forecasts forecasts = (Forecasts) mForecasts.get(city.key);
                        if (forecasts != null)
                        {
                            Day forecastDay = (Day) forecasts.days.get(0);
                            if (forecastDay != null)
                            {
                                ((CitiesWeatherActivity) getActivity()).addOrRemoveWeatherEffect(forecastDay.icon);
                            }
                        }
                    }
                }
            }

        });

        // With automatic positioning on, page 0 opens. Otherwise the saved key is compared with
        // every city and the last matching index wins, falling back to 0 when none matches.
        // Example: a saved key equal to cities.get(3).key opens page 3.
        if (WeatherSettings.isAutomaticPositioning(getActivity()))
        {
            mPages.setCurrentItem(0);
        } else
        {
            String cityKey = WeatherSettings.getCurrentCityKey(getActivity());
            i = 0;
            WeatherModel model = mModel;
            ArrayList<CityWeather.City> cities = model.getCities();
            for (int i1 = 0; i1 < cities.size(); i1++)
            {
                if (i1 < cities.size() && cityKey.equals(cities.get(i1).key))
                {
                    i = i1;
                }
            }
            mPages.setCurrentItem(i);
        }

        return rootview;
    }

    @Override
    public void onDetach()
    {
        // Removes the observer added in onCreateView, so update no longer posts refreshes to this
        // fragment's pager.
        mModel = ((CitiesWeatherActivity) getActivity()).getModel();
        mModel.getWeatherObservable().deleteObserver(this);
        super.onDetach();
    }

    /**
     * Relies on the model's list being reordered before this call; because getItemPosition returns
     * POSITION_NONE, the refresh rebuilds every page in the new order.
     */
    public void sortCity(int from, int to)
    {
        mPages.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Posting queues the refresh on the pager's UI-thread message queue, so it runs there
        // whichever thread notified the observable.
        mPages.post(new Runnable()
        {

            @Override
            public void run()
            {
                mPages.getAdapter().notifyDataSetChanged();
            }

        });
    }

    /**
     * Pages are pooled. instantiateItem reuses a pooled page whose position is NO_USE_PAGE or
     * inflates a new one, and destroyItem returns a page to the pool. Every call to
     * instantiateItem rebinds the whole page for mCities.get(position) from the fragment's maps.
     */
    private class CitiesPagerAdapter extends PagerAdapter
    {
        /**
         * This list of RecyclePage entries shadows the fragment's pager field of the same name, so
         * inside the adapter the pager is reached as PageWeatherFragment.this.mPages.
         */
        private ArrayList mPages = null;
        private Context mContext = null;

        public CitiesPagerAdapter(Context context)
        {
            mContext = context;
            mPages = new ArrayList();
            // Runs before any page is generated, since generatePage sizes its rows through
            // SizeUtil.
            SizeUtil.reset(mContext);
            // The ad is requested once, when the adapter is built, and only when featureFiftyEight
            // is off and showWeatherAdvert is on.
            if (!AppUtils.featureFiftyEight && AppUtils.showWeatherAdvert)
            {
                loadAd();
            }
        }

        private void loadAd()
        {
            try
            {
                // mFbNativeAd is kept for onDestroy; the ad shown on pages arrives separately
                // through the callback into nativeAd.
                mFbNativeAd = new NativeAd(mContext.getApplicationContext(), AppUtils.getNativeAdvertTitle(mContext));
                // The callback holds the fragment weakly, so a pending load does not keep it
                // reachable.
                MyFBLoadCallback loadCallback = new MyFBLoadCallback(PageWeatherFragment.this);
                FacebookAdLoader.loadNativeAd(mContext.getApplicationContext(), AppUtils.getNativeAdvertTitle(mContext), loadCallback);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * The same NativeAd is bound to every page, so it is first unregistered from its previous
         * views. A fresh ad layout is then inflated into this page's container, filled, and
         * registered again; only the views in clickableViews respond to taps. Any exception hides
         * the container instead of leaving a half-filled ad.
         */
        public void bindAdDataToContainer(FrameLayout container, Context context, NativeAd caheAd)
        {
            try
            {
                container.setVisibility(View.VISIBLE);
                caheAd.unregisterView();
                LinearLayout adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(com.example.king.adlibrary.R.layout.fb_test_native_layout_font_white_weather_99version, container, false);
                container.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(com.example.king.adlibrary.R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), caheAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView.findViewById(com.example.king.adlibrary.R.id.native_ad_call_to_action);
                //设置布局中的值
                nativeAdTitle.setText(caheAd.getAdvertiserName());
                nativeAdBody.setText(caheAd.getAdBodyText());
                nativeAdSocialContext.setText(caheAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the row when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(caheAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(caheAd.getAdCallToAction());
                sponsoredLabel.setText(caheAd.getSponsoredTranslation());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdSocialContext);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdIcon);

                caheAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            } catch (Exception e)
            {
                container.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }


        /**
         * Inflates one full page and wires its click handlers once; nothing city-specific is bound
         * here, because instantiateItem rebinds every field each time the page is used. The
         * PageHolder set as the root's tag is how instantiateItem finds these views again.
         */
        private View generatePage()
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View rootView = inflater.inflate(R.layout.page_cities_weather, null);
            //fb native advert
            FrameLayout fb_advert = rootView.findViewById(R.id.fb_advert);

            LinearLayout container = rootView.findViewById(R.id.container);
            ImageView image = (ImageView) rootView.findViewById(R.id.background_image);
            // Every page starts with the same background image; nothing below changes it per city.
            ImageLoader2.getInstance().load("http://images.example/bg0_fine_day.png", image);

            mStatusBar = rootView.findViewById(R.id.status_bar);
            // The status-bar spacer is shown only on KitKat and later; on older versions it keeps
            // its layout state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                mStatusBar.setVisibility(View.VISIBLE);
            }

            // Shared by the temperature view and each daily row: instantiateItem tags them with a
            // conditions or forecast URL, and only a String tag is opened through the activity.
            OnClickListener click = new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Object tag = v.getTag();
                    if (tag instanceof String)
                    {
                        String url = (String) tag;
                        ((CitiesWeatherActivity) getActivity()).goToAccuWeather(url);
                    }
                }
            };

            //update weather_gift_advert time
            try
            {
                View heart = rootView.findViewById(R.id.heart);
                // Preferences overwrite the app-wide static settings every time a page is built,
                // so these values change as a side effect of page creation.
                AppUtils.featureSix = ((CitiesWeatherActivity) (getActivity())).preferences.getBoolean("show_weather_gift_advert", AppUtils.featureSix);
                AppUtils.weatherGiftAdvertFrequent = ((CitiesWeatherActivity) (getActivity())).preferences.getInt("show_weather_gift_advert_frequent", AppUtils.weatherGiftAdvertFrequent);
                int ad_time = ((CitiesWeatherActivity) (getActivity())).preferences.getInt("show_gift_advert_time_weather", 1);
                // The gift icon shows only on every weatherGiftAdvertFrequent-th page build, counted by a
                // persisted counter; a weatherGiftAdvertFrequent of zero throws on the modulo and is caught,
                // leaving the icon in its layout state.
                if (!AppUtils.featureFiftyEight && AppUtils.featureSix && ad_time % AppUtils.weatherGiftAdvertFrequent == 0)
                {
                    heart.setVisibility(View.VISIBLE);
                } else
                {
                    heart.setVisibility(View.GONE);
                }
                // Example with a frequency of 3 and a fresh counter of 1: successive builds see 1,
                // 2, 3, so only the third shows the icon, then the sixth. commit writes
                // synchronously, so the next build reads the new count.
                ad_time++;
                ((CitiesWeatherActivity) (getActivity())).editor.putInt("show_gift_advert_time_weather", ad_time);
                ((CitiesWeatherActivity) (getActivity())).editor.commit();
            } catch (Exception e)
            {
                e.printStackTrace();
            }


            PageHolder holder = new PageHolder();
            holder.page = rootView;
            holder.fb_advert = fb_advert;
            holder.city = (TextView) rootView.findViewById(R.id.city_name);
            holder.location = (ImageView) rootView.findViewById(R.id.location_sign);
            //当前温度
            holder.templature = (TextView) rootView.findViewById(R.id.temperature);
            holder.templature.setOnClickListener(click);

            holder.description = (TextView) rootView.findViewById(R.id.weather_decription);
            holder.scope = (TextView) rootView.findViewById(R.id.temperature_scope);
            holder.switcher = (Button) rootView.findViewById(R.id.list_line_switcher);
            // The switcher's tag is the holder itself, which is how the fragment's onClick finds
            // this page's list and line views.
            holder.switcher.setTag(holder);
            holder.switcher.setOnClickListener(PageWeatherFragment.this);

            //逐日预报表格
            holder.listView = rootView.findViewById(R.id.scroll_view);
            holder.forecasts = (LinearLayout) rootView.findViewById(R.id.forecasts_day);
            holder.forecastList = new ArrayList();

            holder.weather_name_tv = rootView.findViewById(R.id.weather_name_tv);
            holder.feelsTemp_tv = rootView.findViewById(R.id.feelsTemp_tv);
            holder.humidity_tv = rootView.findViewById(R.id.humidity_tv);
            holder.wind_tv = rootView.findViewById(R.id.wind_tv);
            holder.wind_desc = rootView.findViewById(R.id.wind_desc);
            holder.weather_details_foot_tv = rootView.findViewById(R.id.weather_details_foot_tv);
            holder.details_icon = rootView.findViewById(R.id.details_icon);
            holder.details_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AppUtils.bounceView(v);
                }
            });
            holder.uv_index_tv = rootView.findViewById(R.id.uv_index_tv);
            holder.mCentigrade = (TextView) rootView.findViewById(R.id.centigrade);
            holder.mFahrenheit = (TextView) rootView.findViewById(R.id.fahrenheit);
            holder.unit_change = rootView.findViewById(R.id.unit_change);
            holder.show_on_edge = rootView.findViewById(R.id.show_on_edge);
            //温度单位转换
            holder.unit_change.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flips the saved unit (the stored country string is passed along) and
                    // refreshes the whole pager, so every page, not only this one, redraws in the
                    // new unit.
                    boolean temperature = !WeatherSettings.getTemperatureBoolean(mContext);
                    String country = EasyController.getInstance().prefs.getString("COUNTRY", "");
                    WeatherSettings.setTemperatureBoolean(mContext, temperature, true, country);
                    PageWeatherFragment.this.mPages.getAdapter().notifyDataSetChanged();
                }
            });
            // One 42 dp list row per forecast day is built in advance, so instantiateItem only
            // fills in text and icons; entry i of forecastList pairs with forecast day i.
            for (int i = 0; i < CityWeather.day_number; i++)
            {
                View weatherForecastsItem = inflater.inflate(R.layout.item_weather_forecasts_list, null);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtil.dip2px(42));
                ForecastHolder fholder = new ForecastHolder();
                fholder.item = weatherForecastsItem;
                fholder.item.setOnClickListener(click);
                fholder.weekTextView = (TextView) weatherForecastsItem.findViewById(R.id.week);
                fholder.iconImageView = (ImageView) weatherForecastsItem.findViewById(R.id.day_icon);
                fholder.highTextView = (TextView) weatherForecastsItem.findViewById(R.id.day_high_temperature);
                fholder.lowTextView = (TextView) weatherForecastsItem.findViewById(R.id.day_low_temperature);
                holder.forecastList.add(fholder);
                holder.forecasts.addView(weatherForecastsItem, params);
            }

            holder.lineView = rootView.findViewById(R.id.broken_line_layout);
            holder.forecastsLine = (LinearLayout) rootView.findViewById(R.id.table_layout);
            holder.forecastsLineList = new ArrayList();
            // Each chart or hourly column is one fifth of the screen wide, e.g. 216 px on a 1080
            // px screen, so five columns fit across.
            int itemWidth = SizeUtil.getScreenWidth() / 5;

            for (int i = 0; i < CityWeather.day_number; i++)
            {
                View weatherForecastsLineItem = inflater.inflate(R.layout.item_weather_forecasts_line, null);
                LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                ForecastLineHolder flholder = new ForecastLineHolder();
                flholder.weekTextView = (TextView) weatherForecastsLineItem.findViewById(R.id.week);
                flholder.iconImageView = (ImageView) weatherForecastsLineItem.findViewById(R.id.day_icon);
                holder.forecastsLineList.add(flholder);
                holder.forecastsLine.addView(weatherForecastsLineItem, params);
            }


            holder.hour_ll = rootView.findViewById(R.id.hour_ll);
            holder.hour_layout = (LinearLayout) rootView.findViewById(R.id.hour_layout);
            holder.forecastsHourLineList = new ArrayList();

            // Hourly columns are built for hour_number entries; instantiateItem shows this row
            // only when at least that many hours exist.
            for (int i = 0; i < CityWeather.hour_number; i++)
            {
                View weatherForecastsLineItem = inflater.inflate(R.layout.item_weather_hour_forecasts_line, null);
                LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                ForecastLineHolder flholder = new ForecastLineHolder();
                flholder.weekTextView = (TextView) weatherForecastsLineItem.findViewById(R.id.week);
                flholder.iconImageView = (ImageView) weatherForecastsLineItem.findViewById(R.id.day_icon);
                flholder.hourTemputreView = (TextView) weatherForecastsLineItem.findViewById(R.id.hour);
                holder.forecastsHourLineList.add(flholder);
                holder.hour_layout.addView(weatherForecastsLineItem, params);
            }
            holder.brokenLineView = (BrokenLineView) rootView.findViewById(R.id.broken_line_view);

            rootView.setTag(holder);
            return rootView;
        }

        /**
         * Frees the pooled page holding this position by marking it NO_USE_PAGE, so a later
         * instantiateItem can rebind it, and detaches it from the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View recyclePage = null;
            Iterator iterator = mPages.iterator();
            while (iterator.hasNext())
            {
                RecyclePage page = (RecyclePage) iterator.next();
                if (page.position == position)
                {
                    recyclePage = page.page;
                    page.position = RecyclePage.NO_USE_PAGE;
                }
            }
            container.removeView(recyclePage);
        }

        /**
         * The count follows mCities directly, so the list must already reflect any add or delete
         * before notifyDataSetChanged.
         */
        @Override
        public int getCount()
        {
            return mCities.size();
        }

        /**
         * POSITION_NONE makes ViewPager destroy and re-instantiate every live page on each
         * notifyDataSetChanged; this is how model updates, unit toggles and ad loads redraw pages,
         * at the cost of rebinding each one.
         */
        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View recyclePage = null;

            // Takes the first free page, so the pool grows only when every pooled page is in use.
            for (RecyclePage page : (ArrayList<RecyclePage>) mPages)
            {
                if (page.position == RecyclePage.NO_USE_PAGE)
                {
                    recyclePage = page.page;
                    page.position = position;
                    break;
                }
            }

            if (recyclePage == null)
            {
                recyclePage = generatePage();
                RecyclePage page = new RecyclePage();
                page.page = recyclePage;
                page.position = position;
                mPages.add(page);
            }

            final PageHolder holder = (PageHolder) recyclePage.getTag();
            try
            {
                // Clears any earlier ad first, since a reused page may still hold one.
                holder.fb_advert.removeAllViews();
                if (nativeAd != null)
                {
                    holder.fb_advert.setVisibility(View.VISIBLE);
                    bindAdDataToContainer(holder.fb_advert, mContext, nativeAd);
                } else
                {
                    holder.fb_advert.setVisibility(View.GONE);
                }
            } catch (Exception e)
            {
                holder.fb_advert.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // The edge-display label is bright when this city's key equals the model's current
            // key. When the current key is null or empty, the first city's key is compared
            // instead, and with no usable key the label stays dim. Example: current key empty and
            // this is cities.get(0): label bright.
            final City city = (City) mCities.get(position);
            //平台AccuWeather 设置当前城市key,
            // 默认有当前城市的key使用当前城市key，
            // 当无key但有首页数据时使用首页城市key（定位城市的key),
            // 最后无key无首页数据时无当前城市key
            if ((city.key != null && !city.key.isEmpty()) && (mModel.getCurrentKey() != null && !mModel.getCurrentKey().isEmpty()))
            {
                if (city.key.equals(mModel.getCurrentKey()))
                {
                    holder.show_on_edge.setTextColor(0xffffffff);
                } else
                {
                    holder.show_on_edge.setTextColor(0x99ffffff);
                }
            } else if (city.key != null && !city.key.isEmpty() && (mModel.getCities().get(0).key != null && !mModel.getCities().get(0).key.isEmpty()))
            {
                if (city.key.equals(mModel.getCities().get(0).key))
                {
                    holder.show_on_edge.setTextColor(0xffffffff);
                } else
                {
                    holder.show_on_edge.setTextColor(0x99ffffff);
                }
            } else
            {
                holder.show_on_edge.setTextColor(0x99ffffff);
            }
            // Tapping makes this city the model's current key and refreshes, so every page's label
            // recolours.
            holder.show_on_edge.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mModel.setCurrentKey(city);
                    PageWeatherFragment.this.mPages.getAdapter().notifyDataSetChanged();

                }
            });
            holder.city.setText(city.name);
            if (city.local)
            {
                holder.location.setVisibility(View.VISIBLE);
            } else
            {
                holder.location.setVisibility(View.GONE);
            }

            // Current conditions are keyed by city key; with no entry, the temperature and detail
            // fields below are not touched.
            CurrentConditions condition = (CurrentConditions) mConditions.get(city.key);
            boolean temperatureCentigrade = WeatherSettings.getTemperatureBoolean(getActivity());

            if (condition != null)
            {
                int color = WeatherUtils.code2Color(condition.icon);
                if (temperatureCentigrade)
                {
                    holder.templature.setText(condition.temperatureC + "°");
                    holder.feelsTemp_tv.setText(condition.feel_temperatureC + "°");
                } else
                {
                    holder.templature.setText(condition.temperatureF + "°");
                    holder.feelsTemp_tv.setText(condition.feel_temperatureF + "°");
                }
                // The URL tag lets the shared click listener open this city's current conditions.
                holder.templature.setTag(condition.url);
                holder.description.setText(condition.description);

                holder.weather_name_tv.setText(condition.description);
                holder.humidity_tv.setText(condition.relative_humidity + "%");
                holder.wind_desc.setText(condition.wind_direction_local);
                // Divides by 3.6 to turn km/h into m/s and truncates: 20 becomes 5.55, shown as 5
                // m/s.
                holder.wind_tv.setText((int) (condition.wind_speed_metric / 3.6) + " m/s");
                holder.uv_index_tv.setText(condition.UVIndexText);

            }

            //带单位转换
            if (temperatureCentigrade)
            {
                holder.mCentigrade.setTextColor(0xffffffff);
                holder.mFahrenheit.setTextColor(0x99ffffff);
            } else
            {
                holder.mCentigrade.setTextColor(0x99ffffff);
                holder.mFahrenheit.setTextColor(0xffffffff);
            }


            Forecasts forecasts = (Forecasts) mForecasts.get(city.key);

            HourForecasts hourForecasts = (HourForecasts) mHourForecasts.get(city.key);
            // The hourly row appears only with at least hour_number entries, so every prebuilt
            // column gets a value.
            if (hourForecasts != null && hourForecasts.hours != null && hourForecasts.hours.size() >= CityWeather.hour_number)
            {
                holder.hour_ll.setVisibility(View.VISIBLE);
                for (int hourIndex = 0; hourIndex < CityWeather.hour_number; hourIndex++)
                {
                    CityWeather.Hour hourForecast = hourForecasts.hours.get(hourIndex);
                    ForecastLineHolder hourForecastLineHolder = (ForecastLineHolder) holder.forecastsHourLineList.get(hourIndex);
                    hourForecastLineHolder.iconImageView.setImageResource(WeatherUtils.code2resource(hourForecast.WeatherIcon));
                    String tempJudge = hourForecast.DateTime;
                    try
                    {
                        // Keeps the text between the T and the second colon. Example: a time part
                        // of T14:00:00 gives 14:00. With no T the full string stays. With no
                        // second colon, substring throws, the exception is caught and the full
                        // string is shown.
                        int Ts = hourForecast.DateTime.indexOf('T');
                        int firstColon = hourForecast.DateTime.indexOf(':');
                        int lastColon = hourForecast.DateTime.indexOf(":", firstColon + 1);
                        tempJudge = Ts == -1 ? tempJudge : hourForecast.DateTime.substring(Ts + 1, lastColon);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    hourForecastLineHolder.weekTextView.setText(tempJudge);
                    hourForecastLineHolder.hourTemputreView.setText((temperatureCentigrade ? (hourForecast.TemperatureC + "") : (hourForecast.TemperatureF + "")) + "°");
                }
            } else
            {
                holder.hour_ll.setVisibility(View.GONE);
            }

            if (forecasts != null)
            {
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the same numbering as the
                // indices of getShortWeekdays.
                int today = calendar.get(Calendar.DAY_OF_WEEK);

                ArrayList<TemperatureWrap> temperatureList = new ArrayList<TemperatureWrap>();
                // Assumes days holds no more entries than day_number, since index i selects
                // prebuilt row i in forecastList and forecastsLineList.
                for (int i = 0; i < forecasts.days.size(); i++)
                {
                    Day forecast = (Day) forecasts.days.get(i);
                    ForecastHolder fholder = (ForecastHolder) holder.forecastList.get(i);
                    fholder.item.setTag(forecast.url);
                    fholder.iconImageView.setImageResource(WeatherUtils.code2resource(forecast.icon));
                    // Day 0 replaces the conditions description with the forecast's and sets the
                    // details icon. The weather effect is applied only when this page is the one
                    // on screen, because neighbouring pages are instantiated too.
                    if (i == 0)
                    {
                        holder.details_icon.setImageResource(WeatherUtils.code2resource(forecast.icon));
                        holder.description.setText(forecast.description);

                        holder.weather_name_tv.setText(forecast.description);
                        //判断当前城市的天气状况，添加雨雪的效果
                        if (forecast != null && position == getPageIndex())
                        {
                            ((CitiesWeatherActivity) getActivity()).addOrRemoveWeatherEffect(forecast.icon);
                        }
                    }
                    int h;
                    int l;
                    // Converts only when the forecast's unit differs from the display unit; units
                    // compare case-insensitively, and anything other than F is treated as Celsius.
                    if (temperatureCentigrade)
                    {
                        if (forecast.units.equalsIgnoreCase("F"))
                        {
                            h = WeatherUtils.f2c(forecast.high);
                            l = WeatherUtils.f2c(forecast.low);
                        } else
                        {
                            h = forecast.high;
                            l = forecast.low;
                        }
                    } else
                    {
                        if (forecast.units.equalsIgnoreCase("F"))
                        {
                            h = forecast.high;
                            l = forecast.low;
                        } else
                        {
                            h = WeatherUtils.c2f(forecast.high);
                            l = WeatherUtils.c2f(forecast.low);
                        }
                    }

                    // Collects the displayed high and low pairs for the line chart, in the same
                    // unit as the text.
                    TemperatureWrap temperatureWrap = new TemperatureWrap();
                    temperatureWrap.high = h;
                    temperatureWrap.low = l;
                    temperatureList.add(temperatureWrap);

                    fholder.highTextView.setText(String.valueOf(h));
                    fholder.lowTextView.setText(String.valueOf(l));

                    int day;
                    // Day 0 maps to slot 7, the localized today string; later days use (today + i
                    // - 1) % 7. Example: on Monday (2), i = 1 gives 2, which is days[2], Tuesday;
                    // on Saturday (7), i = 1 gives 0, Sunday.
                    if (i == 0)
                    {
                        day = 7;
                        // The header range shows today's low then high, e.g. 12°~20°.
                        String scope = l + "°~" + h + "°";
                        holder.scope.setText(scope);

                    } else
                    {
                        day = (today + i - 1) % 7;
                    }
                    String[] week_of_day = null;
                    String[] days = new String[8];
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    week_of_day = dfs.getShortWeekdays();
                    for (String aWeek_of_day : week_of_day) {
                    }
                    // Shifts the 1-based weekday names into days[0] to days[6] so the modulo
                    // result indexes them directly.
                    for (int i2 = 1; i2 <= 7; i2++)
                    {
                        days[i2 - 1] = week_of_day[i2];
                    }

                    days[7] = getActivity().getResources().getString(R.string.today);

                    ForecastLineHolder flholder = (ForecastLineHolder) holder.forecastsLineList.get(i);
                    flholder.iconImageView.setImageResource(WeatherUtils.code2resource(forecast.icon));
                    flholder.weekTextView.setText(days[day]);
                    fholder.weekTextView.setText(days[day]);
                }

                // Given only when forecasts exist, so the chart keeps its previous data otherwise.
                holder.brokenLineView.setData(temperatureList);
            }


            // Added back on every call, since destroyItem removed it from the container.
            container.addView(recyclePage);
            return recyclePage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Views of one daily list row; item carries that day's forecast URL as its tag.
     */
    public class ForecastHolder
    {
        public View item;
        public TextView weekTextView;
        public ImageView iconImageView;
        public TextView highTextView;
        public TextView lowTextView;
    }

    /**
     * Shared by daily chart columns and hourly columns; only hourly columns set hourTemputreView.
     */
    public class ForecastLineHolder
    {
        public TextView weekTextView;
        public ImageView iconImageView;
        public TextView hourTemputreView;
    }

    /**
     * All views of one pooled page, stored as the page root's tag so a reused page can be rebound
     * without repeated lookups.
     */
    public class PageHolder
    {
        public View page;
        public TextView city;
        public ImageView location;
        public TextView templature;
        public TextView description;
        public TextView scope;
        public Button switcher;
        public View listView;
        public LinearLayout forecasts;
        public ArrayList forecastList;

        public View lineView;
        public LinearLayout forecastsLine;
        public ArrayList forecastsLineList;

        public LinearLayout hour_ll;
        public LinearLayout hour_layout;
        public ArrayList forecastsHourLineList;

        public BrokenLineView brokenLineView;

        public TextView weather_name_tv;
        public TextView feelsTemp_tv;
        public TextView humidity_tv;
        public TextView wind_tv;
        public TextView wind_desc;

        public TextView weather_details_foot_tv;
        public TextView uv_index_tv;
        public ImageView details_icon;
        public TextView show_on_edge;
        public FrameLayout fb_advert;
        //单位转换
        private TextView mCentigrade;
        private TextView mFahrenheit;
        public View unit_change;
    }

    /**
     * position is the pager index the page currently shows, or NO_USE_PAGE when it is free; a new
     * entry starts free.
     */
    public class RecyclePage
    {
        /**
         * Negative, so it never equals a real pager index.
         */
        public static final int NO_USE_PAGE = -17;
        public View page;
        public int position = NO_USE_PAGE;
    }

    public static int show_gift_advert_time = 1;

    /**
     * Static with a weak reference, so the ad loader's callback does not keep the fragment
     * reachable after it is gone.
     */
    public static class MyFBLoadCallback implements FacebookAdLoader.AdLoadCallback
    {
        private WeakReference<PageWeatherFragment> weakReference;

        public MyFBLoadCallback(PageWeatherFragment settings)
        {
            this.weakReference = new WeakReference<>(settings);
        }

        /**
         * Stores the loaded bean on the fragment and refreshes the pages; a null bean, a bean
         * without an ad or a cleared reference is ignored.
         */
        public void onAdLoad(FacebookAdBean bean)
        {
            try
            {
                if (weakReference == null)
                {
                    return;
                }
                PageWeatherFragment settings = weakReference.get();
                if (settings != null && bean != null && bean.ad != null)
                {
                    settings.bean = bean;
                    settings.mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoadFailed(String error)
        {
            Log.i("MyFBLoadCallback", error);
        }


        /**
         * Stores the ad and refreshes, so each rebuilt page binds it in instantiateItem; a null ad
         * or a cleared reference is ignored.
         */
        @Override
        public void onAdLoad(NativeAd nativeAd)
        {
            try
            {
                if (weakReference == null)
                {
                    return;
                }
                PageWeatherFragment settings = weakReference.get();
                if (settings != null && nativeAd != null)
                {
                    settings.nativeAd = nativeAd;
                    settings.mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public FacebookAdBean bean;

    /**
     * Releases the NativeAd created in loadAd; setting the field to null makes a later call skip
     * it.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (mFbNativeAd != null)
            {
                mFbNativeAd.destroy();
                mFbNativeAd = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public NativeAd mFbNativeAd;

}
