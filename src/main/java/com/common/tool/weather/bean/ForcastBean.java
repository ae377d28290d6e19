/*
 * Gson model of the daily forecast reply: a list of days, each with a low and a high temperature
 * and separate day and night parts for icon and phrase. HourForecastBean also uses Value for its
 * hourly temperature.
 */
package com.common.tool.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * AccuWeather daily forecast (forecasts/v1/daily/5day/{key}.json).
 */
public class ForcastBean {
    @SerializedName("DailyForecasts")
    public List<DailyForecast> dailyForecasts;

    public static class DailyForecast {
        @SerializedName("Date")
        public String date;
        @SerializedName("Temperature")
        public Temperature temperature;
        @SerializedName("Day")
        public DayPart day;
        @SerializedName("Night")
        public DayPart night;
        @SerializedName("MobileLink")
        public String mobileLink;
        @SerializedName("Link")
        public String link;
    }

    public static class Temperature {
        @SerializedName("Minimum")
        public Value minimum;
        @SerializedName("Maximum")
        public Value maximum;
    }

    /**
     * A single temperature in whichever unit the reply used, with that unit given in unit.
     */
    public static class Value {
        @SerializedName("Value")
        public float value;
        @SerializedName("Unit")
        public String unit;
    }

    /**
     * icon is the service's icon number, and iconPhrase is its text.
     */
    public static class DayPart {
        @SerializedName("Icon")
        public int icon;
        @SerializedName("IconPhrase")
        public String iconPhrase;
    }
}
