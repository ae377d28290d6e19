/*
 * Gson model of one location from the location lookups; key is the identifier that the other
 * weather requests take as {key}.
 */
package com.common.tool.weather.bean;

import com.google.gson.annotations.SerializedName;

/**
 * AccuWeather location (locations/v1/cities/geoposition/search.json and
 * locations/v1/cities/ipaddress).
 */
public class LocationBean {
    @SerializedName("Key")
    public String key;
    @SerializedName("LocalizedName")
    public String localizedName;
    @SerializedName("EnglishName")
    public String englishName;
    @SerializedName("Country")
    public Country country;

    /**
     * The country's id and its names in local and English form.
     */
    public static class Country {
        @SerializedName("ID")
        public String id;
        @SerializedName("LocalizedName")
        public String localizedName;
        @SerializedName("EnglishName")
        public String englishName;
    }
}
