/*
 * Builds and keeps a weather icon bitmap from the weather values saved in shared preferences, and
 * asks the home view to redraw when the icon changes. The object observes a WeatherModel.
 * Construction, each model notification and a resume within the refresh window all run initLocal,
 * which rebuilds the static weather_icon through getWeather and then posts mRefresh after a short
 * delay. onResume uses a stored timestamp to choose between asking the model to refresh and
 * rebuilding from saved values. destroy unregisters the observer and releases the bitmap.
 */
package com.common.tool.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;

import com.common.AppUtils;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.AppIconSprite;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class WidgetWeather implements Observer{
    public Context mContext;
    public WeatherModel mModel;
    /**
     * Maps city keys to forecasts. It is fetched from the model once, reused on later rebuilds,
     * and its values are cast to CityWeather.Forecasts.
     */
    public HashMap mForecasts;
    public SharedPreferences mSharedPreferences;
    public AppIconSprite mainItem;
    public final Handler mHandler = new Handler();
    /**
     * Set true whenever a new icon has been built or a redraw is requested.
     */
    public boolean changed = false;
    /**
     * Static, so every instance shares one bitmap. It is recycled before each rebuild and in
     * destroy.
     */
    public static Bitmap weather_icon;

    public WidgetWeather(Context context) {
        try {
            mContext = context;
            mModel = new WeatherModel(mContext);
            mModel.getWeatherObservable().addObserver(this);
            refreshWeather();
            mSharedPreferences = getContext().getSharedPreferences("weather.shared.citys", Context.MODE_PRIVATE);
            // Runs after the preferences are fetched on the line above, because initLocal reads
            // them at once.
            initLocal();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws on a 310 by 310 transparent bitmap, with the text and a 90 by 90 icon sharing a centre
     * line at x 190. The text's left edge is 190 minus half its measured width, so text 60 pixels
     * wide starts at 160, and the icon box spans 145 to 235. Returns null when the context is null
     * or any step throws.
     */
    public static Bitmap getWeather(Context context, String weather, int icon) {
        try {
            if (context == null) {
                return null;
            }
            Typeface mFont = Typeface.create("楷体",Typeface.NORMAL);

            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(mFont);
            textPaint.setTextSize(26);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);

            // Measured at size 26 before drawing, so the text can be centred on x 190.
            int textWidth = (int) Math.ceil(textPaint.measureText(weather));
            textPaint.getFontMetrics();

            int bmpw=310, bmph=310;
            Bitmap bitmap = Bitmap.createBitmap(bmpw, bmph, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            // Alpha 0 clears the bitmap to fully transparent.
            canvas.drawARGB(0, 0, 0, 0);

            float txty=162;
            canvas.drawText(weather, 190 - textWidth / 2, txty, textPaint);
            Bitmap tempWeather = AppUtils.decodeSampledResource(context.getResources(), icon);
            tempWeather = AppUtils.scaleBitmap(tempWeather, 90, 90, true);
            textPaint.setTextSize(60);
            int left=145, top=30, right=left+90, bottom=top+90;
            Rect r = new Rect(left, top, right, bottom);
            canvas.drawBitmap(tempWeather,null,r,textPaint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void destroy() {
        try {
            // Unregistering first stops later notifications from calling initLocal. The shared
            // bitmap is then recycled and cleared.
            mModel.getWeatherObservable().deleteObserver(this);
            if (weather_icon != null && !weather_icon.isRecycled()) {
                weather_icon.recycle();
                weather_icon = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Context getContext() {
        return mContext;
    }
    public void refreshWeather() {
        try {
            mModel.refreshWeather();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Becomes true once an icon has been built from saved current conditions. The placeholder
     * branch leaves it unchanged.
     */
    boolean initGetImaged = false;
    private void initLocal() {
        try {
            // If the current_inited flag is missing, there is no saved weather, and a placeholder
            // cloud icon with empty text is drawn instead.
            boolean haveCurrentWeather = mSharedPreferences.getBoolean("current_inited", false);
            // The previous shared bitmap is recycled before a new one replaces it.
            if (weather_icon != null && !weather_icon.isRecycled()) {
                weather_icon.recycle();
                weather_icon = null;
            }
            if (haveCurrentWeather) {
                CityWeather.CurrentConditions c = new CityWeather.CurrentConditions();
                c.key = mSharedPreferences.getString("current_key", "");
                c.icon = mSharedPreferences.getInt("current_icon", 0);
                c.temperatureC = mSharedPreferences.getInt("current_temperatureC", 0);
                c.temperatureF = mSharedPreferences.getInt("current_temperatureF", 0);
                if (mForecasts == null) {
                    mForecasts = mModel.getForecasts();
                }
                if (mForecasts != null) {
                    // When a forecast exists for the saved key, its first day's description and
                    // icon replace the saved icon.
                    CityWeather.Forecasts f = (CityWeather.Forecasts) mForecasts.get(c.key);
                    if (f != null) {
                        CityWeather.Day d = (CityWeather.Day) f.days.get(0);
                        if (d != null) {
                            c.description = d.description;
                            c.icon = d.icon;
                        }
                    }
                }
                String s;
                // With Celsius chosen in settings, a saved 21 gives "21°c". Otherwise only a
                // degree sign follows the Fahrenheit value.
                if (WeatherSettings.getTemperatureBoolean(getContext())) {
                    s = ((int) c.temperatureC) + "°c";
                } else {
                    s = c.temperatureF + "°";
                }
                weather_icon = getWeather(mContext, s, WeatherUtils.code2resource(c.icon));
                initGetImaged = true;
            }else {
                weather_icon = getWeather(mContext, "", R.drawable.ic_cloudy_big);
            }
            changed = true;
            // Removing the pending runnable first makes rapid rebuilds collapse into one redraw,
            // 600 ms after the last rebuild.
            mHandler.removeCallbacks(mRefresh);
            mHandler.postDelayed(mRefresh, 600);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void update(Observable observable, Object data) {
        initLocal();
    }
    /**
     * On first run no timestamp is stored, so the default equals now, it is saved, and the gap is
     * zero. A gap over 30 minutes, in either direction because of Math.abs, triggers a model
     * refresh and a new timestamp. For example, 45 minutes is 2,700,000 ms, which is above
     * 1,800,000. Any smaller gap rebuilds the icon from saved values.
     */
    public void onResume() {
        try {
            Long nowTimeLong = System.currentTimeMillis();
            long lastTimeLong = mSharedPreferences.getLong("weather_refresh_time", nowTimeLong);
            if (lastTimeLong == nowTimeLong) {
                SharedPreferences.Editor ed0 = mSharedPreferences.edit();
                ed0.putLong("weather_refresh_time", nowTimeLong);
                ed0.commit();
            }
            //refresh if > 0.5h
            if (Math.abs(lastTimeLong - nowTimeLong) > 1000 *60 * 30) {
                refreshWeather();
                SharedPreferences.Editor ed = mSharedPreferences.edit();
                ed.putLong("weather_refresh_time", nowTimeLong);
                ed.commit();
            }else {
                initLocal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the handler's thread. It does nothing while the home view is null; otherwise it
     * marks changed and asks the view to refresh.
     */
    public final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            try {
                if (WallpaperHelper.homeView != null) {
                    changed = true;
                    WallpaperHelper.homeView.refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
