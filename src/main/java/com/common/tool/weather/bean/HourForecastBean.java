/*
 * Gson model of the hourly forecast; as an ArrayList subclass, the top-level JSON array parses
 * straight into it, one HourItem per hour.
 */
package com.common.tool.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * AccuWeather hourly forecast (forecasts/v1/hourly/12hour/{key}.json): a JSON array of hours.
 */
public class HourForecastBean extends ArrayList<HourForecastBean.HourItem> {

    public static class HourItem {
        @SerializedName("DateTime")
        public String dateTime;
        @SerializedName("WeatherIcon")
        public int weatherIcon;
        @SerializedName("IconPhrase")
        public String iconPhrase;
        /**
         * Reuses ForcastBean.Value: one number and its unit.
         */
        @SerializedName("Temperature")
        public ForcastBean.Value temperature;
        @SerializedName("MobileLink")
        public String mobileLink;
    }
}
