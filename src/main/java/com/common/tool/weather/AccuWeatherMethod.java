/*
 * Turns AccuWeather responses into the app's CityWeather models. Each public method builds a url
 * with AccuWeatherUrl, runs it through OkHttpUtils or ContentApi, maps the parsed bean field by
 * field, and hands the outcome to deliver. Failures never throw to the caller: null or empty
 * responses and transport errors all arrive as a String, so callers must check the result type
 * before casting. locate falls back to getNetIpAdressNew, and both end in requestCity; the weather
 * calls need a city key from those or from searchCities.
 */
package com.common.tool.weather;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.common.AppUtils;
import com.common.tool.weather.bean.CurrentWeather;
import com.common.tool.weather.bean.ForcastBean;
import com.common.tool.weather.bean.HourForecastBean;
import com.common.tool.weather.bean.LocationBean;
import com.common.tool.weather.bean.LocationListBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.api.GsonCallback;
import okhttp3.Call;

/**
 * AccuWeather requests built with AccuWeatherUrl. Each result reaches the callback on the main
 * thread: a CityWeather.City, CurrentConditions, Forecasts or HourForecasts with its key and
 * success set, or a String describing the error.
 */
public class AccuWeatherMethod {

    /**
     * One callback type serves every request; the object is either the mapped model or an error
     * String.
     */
    public interface Callback {
        void onResult(Object object);
    }

    /**
     * Locates the city by the device position (AppUtils.latitude/longitude, written by
     * BaseActivity.refreshLocation); without a position, by the network address.
     */
    public static void locate(Context context, Callback callback) {
        // Starting at 0 makes an unreadable position count as no position.
        double latitude = 0;
        double longitude = 0;
        // parseDouble throws on null or non-numeric text; the exception is swallowed, and any
        // coordinate not yet parsed stays 0.
        try {
            latitude = Double.parseDouble(AppUtils.latitude);
            longitude = Double.parseDouble(AppUtils.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly 0,0 is treated as unknown, so a real position at that point also falls back to
        // the network-address lookup.
        if (latitude == 0 && longitude == 0) {
            getNetIpAdressNew(context, callback);
            return;
        }
        requestCity(context, AccuWeatherUrl.getJingWei(context, latitude, longitude), callback);
    }

    /**
     * Locates the city by the device's network address and stores its country in the "edge"
     * preferences under COUNTRY; the located city goes to the callback when there is one.
     */
    public static void getNetIpAdressNew(Context context, Callback callback) {
        String ipAddress = new AccuWeatherUrl().getLocalIpAddress1();
        requestCity(context, AccuWeatherUrl.getIpToCityUrl(context, ipAddress), callback);
    }

    /**
     * Shared by both lookups. The application context is captured so the preferences write in the
     * response does not depend on the calling screen.
     */
    private static void requestCity(Context context, String url, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        OkHttpUtils.get().url(url).build().execute(new GsonCallback<LocationBean>(LocationBean.class) {
            @Override
            public void onResponse(LocationBean location, int id) {
                // A response without a key cannot drive the follow-up weather calls, so it is
                // reported as not found.
                if (location == null || TextUtils.isEmpty(location.key)) {
                    deliver(callback, "no city found");
                    return;
                }
                // The country is saved only when the response names one; commit writes
                // synchronously, before the city is delivered.
                if (location.country != null && !TextUtils.isEmpty(location.country.englishName)) {
                    appContext.getSharedPreferences("edge", Context.MODE_PRIVATE).edit()
                            .putString("COUNTRY", location.country.englishName).commit();
                }
                CityWeather.City city = new CityWeather.City();
                city.key = location.key;
                city.name = location.localizedName;
                city.englishName = location.englishName;
                // local marks the city found by locating the device; cities from searchCities
                // leave it unset.
                city.local = true;
                city.success = true;
                deliver(callback, city);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // "" + e turns the exception into its toString, so the callback always receives a
                // non-null String here.
                deliver(callback, "" + e);
            }
        });
    }

    /**
     * Cities matching the keyword, or the top cities when the keyword is empty; the result is an
     * ArrayList of CityWeather.City.
     */
    public static void searchCities(Context context, String keyword, final Callback callback) {
        // The keyword is url-encoded so spaces and non-ASCII names survive in the query; New York
        // becomes New%20York.
        String url = TextUtils.isEmpty(keyword) ? AccuWeatherUrl.getTopCityListUrl(context)
                : AccuWeatherUrl.getKeyToCityUrl(context, Uri.encode(keyword));
        OkHttpUtils.get().url(url).build().execute(new GsonCallback<LocationListBean>(LocationListBean.class) {
            @Override
            public void onResponse(LocationListBean result, int id) {
                // Only a null body is an error; an empty list still succeeds, with an empty
                // ArrayList.
                if (result == null) {
                    deliver(callback, "no city found");
                    return;
                }
                ArrayList<CityWeather.City> cities = new ArrayList<CityWeather.City>();
                // Entries are mapped one to one, in the order the server returns them.
                for (LocationBean location : result) {
                    CityWeather.City city = new CityWeather.City();
                    city.key = location.key;
                    city.name = location.localizedName;
                    city.englishName = location.englishName;
                    city.success = true;
                    cities.add(city);
                }
                deliver(callback, cities);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                deliver(callback, "" + e);
            }
        });
    }

    /**
     * Maps the first observation of the response into CurrentConditions, tagged with key so
     * callers can match the result to its city.
     */
    public static void getCurrentConditions(Context context, String englishName, final String key, final Callback callback) {
        ContentApi.loadCurrentWeather(AccuWeatherUrl.getLocationConditionsUrl(context, key), new ApiCallback<CurrentWeather>() {
            @Override
            public void onSuccess(CurrentWeather result) {
                // An empty array is an error rather than an empty result, since there is no
                // observation to map.
                if (result == null || result.isEmpty()) {
                    deliver(callback, "no current conditions");
                    return;
                }
                // Only the first entry is read; any later observations are ignored.
                CurrentWeather.Observation observation = result.get(0);
                CityWeather.CurrentConditions conditions = new CityWeather.CurrentConditions();
                conditions.key = key;
                conditions.success = true;
                conditions.description = observation.weatherText;
                conditions.icon = observation.weatherIcon;
                conditions.url = observation.mobileLink;
                // Each value goes through metric or imperial, which round it and turn a missing
                // part into 0; 21.6 C and 70.9 F become 22 and 71.
                conditions.temperatureC = metric(observation.temperature);
                conditions.temperatureF = imperial(observation.temperature);
                conditions.feel_temperatureC = metric(observation.realFeelTemperature);
                conditions.feel_temperatureF = imperial(observation.realFeelTemperature);
                conditions.relative_humidity = observation.relativeHumidity;
                // Wind and the 24-hour range are optional blocks; when they are absent, their
                // fields keep the defaults of a new CurrentConditions.
                if (observation.wind != null) {
                    if (observation.wind.direction != null) {
                        conditions.wind_direction_local = observation.wind.direction.localized;
                        conditions.wind_direction_english = observation.wind.direction.english;
                    }
                    conditions.wind_speed_metric = metric(observation.wind.speed);
                    conditions.wind_speed_imperial = imperial(observation.wind.speed);
                }
                if (observation.temperatureSummary != null && observation.temperatureSummary.past24HourRange != null) {
                    conditions.past24HMaxWeatherC = metric(observation.temperatureSummary.past24HourRange.maximum);
                    conditions.past24HMaxWeatherF = imperial(observation.temperatureSummary.past24HourRange.maximum);
                    conditions.past24HMiniWeatherC = metric(observation.temperatureSummary.past24HourRange.minimum);
                    conditions.past24HMiniWeatherF = imperial(observation.temperatureSummary.past24HourRange.minimum);
                }
                conditions.Pressure_value_metric = metric(observation.pressure);
                conditions.Pressure_value_imperial = imperial(observation.pressure);
                // The plain pressure field mirrors the metric reading.
                conditions.pressure = conditions.Pressure_value_metric;
                conditions.UVIndex = observation.uvIndex;
                conditions.UVIndexText = observation.uvIndexText;
                deliver(callback, conditions);
            }

            @Override
            public void onFail(Exception e) {
                deliver(callback, "" + e);
            }
        });
    }

    /**
     * Daily forecast of CityWeather.day_number days; temperatures keep the unit the server sends
     * (Day.units).
     */
    public static void getForecasts(Context context, final String key, final Callback callback) {
        ContentApi.loadForecast(AccuWeatherUrl.getForecastsUrl(context, key), new ApiCallback<ForcastBean>() {
            @Override
            public void onSuccess(ForcastBean result) {
                // A missing or empty dailyForecasts list counts as failure.
                if (result == null || result.dailyForecasts == null || result.dailyForecasts.isEmpty()) {
                    deliver(callback, "no forecasts");
                    return;
                }
                CityWeather.Forecasts forecasts = new CityWeather.Forecasts();
                forecasts.key = key;
                forecasts.success = true;
                // One Day per daily entry, in server order; a missing day block or temperature
                // leaves those Day fields unset.
                for (ForcastBean.DailyForecast daily : result.dailyForecasts) {
                    CityWeather.Day day = new CityWeather.Day();
                    if (daily.day != null) {
                        day.icon = daily.day.icon;
                        day.description = daily.day.iconPhrase;
                    }
                    if (daily.temperature != null) {
                        if (daily.temperature.maximum != null) {
                            // Values are rounded to whole degrees. units is taken from the maximum
                            // only, so the minimum is assumed to use the same unit.
                            day.high = Math.round(daily.temperature.maximum.value);
                            day.units = daily.temperature.maximum.unit;
                        }
                        if (daily.temperature.minimum != null) {
                            day.low = Math.round(daily.temperature.minimum.value);
                        }
                    }
                    // With no maximum, the unit falls back to F.
                    if (day.units == null) {
                        day.units = "F";
                    }
                    day.url = daily.mobileLink;
                    forecasts.days.add(day);
                }
                deliver(callback, forecasts);
            }

            @Override
            public void onFail(Exception e) {
                deliver(callback, "" + e);
            }
        });
    }

    /**
     * Hourly entries are normalised so that each Hour carries both Celsius and Fahrenheit,
     * whatever unit the server sends.
     */
    public static void getHourForecasts(Context context, String englishName, final String key, final Callback callback) {
        OkHttpUtils.get().url(AccuWeatherUrl.getHourForecastsUrl(context, key)).build()
                .execute(new GsonCallback<HourForecastBean>(HourForecastBean.class) {
                    @Override
                    public void onResponse(HourForecastBean result, int id) {
                        if (result == null || result.isEmpty()) {
                            deliver(callback, "no hour forecasts");
                            return;
                        }
                        CityWeather.HourForecasts forecasts = new CityWeather.HourForecasts();
                        forecasts.key = key;
                        forecasts.success = true;
                        forecasts.hours = new ArrayList<CityWeather.Hour>();
                        for (HourForecastBean.HourItem item : result) {
                            CityWeather.Hour hour = new CityWeather.Hour();
                            hour.DateTime = item.dateTime;
                            hour.WeatherIcon = item.weatherIcon;
                            hour.url = item.mobileLink;
                            // Without a temperature, both temperature fields keep their defaults.
                            if (item.temperature != null) {
                                int value = Math.round(item.temperature.value);
                                // Only an explicit C, in any case, counts as Celsius; any other or
                                // missing unit is treated as Fahrenheit. For example, 68.4 with
                                // unit F gives TemperatureF 68 and TemperatureC from f2c(68).
                                if ("C".equalsIgnoreCase(item.temperature.unit)) {
                                    hour.TemperatureC = value;
                                    hour.TemperatureF = WeatherUtils.c2f(value);
                                } else {
                                    hour.TemperatureF = value;
                                    hour.TemperatureC = WeatherUtils.f2c(value);
                                }
                            }
                            forecasts.hours.add(hour);
                        }
                        deliver(callback, forecasts);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        deliver(callback, "" + e);
                    }
                });
    }

    /**
     * Rounds the metric part; a missing measure or part yields 0, so an absent value reads as 0.
     */
    private static int metric(CurrentWeather.Measure measure) {
        return measure == null || measure.metric == null ? 0 : Math.round(measure.metric.value);
    }

    private static int imperial(CurrentWeather.Measure measure) {
        return measure == null || measure.imperial == null ? 0 : Math.round(measure.imperial.value);
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    private static void deliver(Callback callback, Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
