/*
 * Gson model of the current-conditions reply. Because the class extends ArrayList, the top-level
 * JSON array parses directly into it, with each element becoming an Observation. The nested
 * classes mirror the JSON objects through their serialized names. Keys missing from a reply leave
 * fields null or zero.
 */
package com.common.tool.weather.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * AccuWeather current conditions (currentconditions/v1/{key}.json?details=true): the reply is a
 * JSON array with one observation.
 */
public class CurrentWeather extends ArrayList<CurrentWeather.Observation> {

    /**
     * One reading of conditions. The Measure fields carry both metric and imperial values, so
     * either unit can be chosen when reading.
     */
    public static class Observation {
        @SerializedName("LocalObservationDateTime")
        public String localObservationDateTime;
        @SerializedName("WeatherText")
        public String weatherText;
        @SerializedName("WeatherIcon")
        public int weatherIcon;
        @SerializedName("Temperature")
        public Measure temperature;
        @SerializedName("RealFeelTemperature")
        public Measure realFeelTemperature;
        @SerializedName("RelativeHumidity")
        public int relativeHumidity;
        @SerializedName("Wind")
        public Wind wind;
        @SerializedName("UVIndex")
        public int uvIndex;
        @SerializedName("UVIndexText")
        public String uvIndexText;
        @SerializedName("Pressure")
        public Measure pressure;
        @SerializedName("TemperatureSummary")
        public TemperatureSummary temperatureSummary;
        @SerializedName("MobileLink")
        public String mobileLink;
        @SerializedName("Link")
        public String link;
    }

    /** One value in both unit systems. */
    public static class Measure {
        /**
         * Both halves share the same Value shape and differ only in the number and its unit label.
         */
        @SerializedName("Metric")
        public Value metric;
        @SerializedName("Imperial")
        public Value imperial;
    }

    /**
     * Gson fills value from the JSON number; unit is the label that goes with it.
     */
    public static class Value {
        @SerializedName("Value")
        public float value;
        @SerializedName("Unit")
        public String unit;
    }

    public static class Wind {
        @SerializedName("Direction")
        public Direction direction;
        @SerializedName("Speed")
        public Measure speed;
    }

    /**
     * degrees is a bearing; localized and english name that same direction in two languages.
     */
    public static class Direction {
        @SerializedName("Degrees")
        public int degrees;
        @SerializedName("Localized")
        public String localized;
        @SerializedName("English")
        public String english;
    }

    public static class TemperatureSummary {
        @SerializedName("Past24HourRange")
        public Range past24HourRange;
    }

    /**
     * The past 24 hours' low and high, each again given in both unit systems.
     */
    public static class Range {
        @SerializedName("Minimum")
        public Measure minimum;
        @SerializedName("Maximum")
        public Measure maximum;
    }
}
