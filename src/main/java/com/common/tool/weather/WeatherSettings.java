/*
 * Static getters and setters for weather options kept in the "weather.setting" preferences file,
 * separate from the file WeatherModel uses. The defaults are true for the temperature unit and
 * automatic positioning, and null for the selected city key and name. Most setters also set the
 * shared isSettingsChange flag to the value the caller passes.
 */
package com.common.tool.weather;

import android.content.Context;
import android.text.TextUtils;

import com.common.tool.analytics.EventTracker;

public class WeatherSettings {
    private static final String WEATHER_SETTING = "weather.setting";
    private static final String TEMPERATURE_UNITS = "temperature.units";
    private static final String AUTO_POSITION = "accu.auto.position";
    private static final String SELECTED_CITY = "accu.selected.city";
    private static final String SELECTED_CITY_NAME = "accu.selected.city.name";
    /**
     * Static and set by the positioning, city-key and temperature setters but not by
     * setSelectedCityName; nothing here resets it.
     */
    public static boolean isSettingsChange = false;
    public static String getCurrentCityKey(Context context){
        return context.getSharedPreferences(WEATHER_SETTING, 0).getString(SELECTED_CITY, null);
    }
    public static String getCurrentCityName(Context context){
        return context.getSharedPreferences(WEATHER_SETTING, 0).getString(SELECTED_CITY_NAME, null);
    }

    public static boolean getTemperatureBoolean(Context context){
        return context.getSharedPreferences(WEATHER_SETTING, 0).
                getBoolean(TEMPERATURE_UNITS, true);
    }
    public static boolean isAutomaticPositioning(Context context){
        return context.getSharedPreferences(WEATHER_SETTING, 0).
                getBoolean(AUTO_POSITION, true);
    }
    public static void setAutomaticPositioning(Context context, boolean value, boolean isChange){
        context.getSharedPreferences(WEATHER_SETTING, 0).edit().
                putBoolean(AUTO_POSITION, value).commit();
        isSettingsChange = isChange;
    }
    public static void setSelectCityKey(Context context, String cityKey, boolean isChange)
    {
        context.getSharedPreferences(WEATHER_SETTING, 0).edit()
                .putString(SELECTED_CITY, cityKey).commit();
        isSettingsChange = isChange;
    }
    public static void setSelectedCityName(Context context, String cityName){
        context.getSharedPreferences(WEATHER_SETTING, 0).edit()
                .putString(SELECTED_CITY_NAME, cityName).commit();
    }
    /**
     * Passes a null source, so no analytics event is sent.
     */
    public static void setTemperatureBoolean(Context context, boolean value, boolean isChange){
        setTemperatureBoolean(context, value, isChange, null);
    }
    public static void setTemperatureBoolean(Context context, boolean value, boolean isChange, String from){
        context.getSharedPreferences(WEATHER_SETTING, 0).edit().
                putBoolean(TEMPERATURE_UNITS, value).commit();
        // The value is committed before tracking, so a failure in tracking is printed and does not
        // undo the saved setting.
        if(!TextUtils.isEmpty(from)){
            try {
                EventTracker.trackEvent("Temperature", "UnitIsC", value + " " + from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isSettingsChange = isChange;
    }
}
