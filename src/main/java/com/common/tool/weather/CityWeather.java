/*
 * Serializable value types for the weather screens: City for a saved city, Forecasts holding Day
 * entries, HourForecasts holding Hour entries, and CurrentConditions. The static day_number and
 * hour_number are shared settings. AccuWeatherUrl writes them into forecast request paths, and
 * BrokenLineView only draws lists whose length equals day_number, so both sides read the same
 * values.
 */
package com.common.tool.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityWeather implements Serializable {
	/**
	 * Each nested class declares its own serialVersionUID; changing one makes previously
	 * serialized instances of that class fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
  /**
   * It sets the daily path segment in getForecastsUrl and the list length BrokenLineView expects,
   * so changing it at runtime stops an existing chart from drawing until setData receives a list
   * of the new length.
   */
  public static int day_number = 5;
  public static int hour_number = 12;

  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  /**
   * key is placed in forecast and current-conditions URLs through the KEY placeholder;
   * CitiesWeatherActivity fills key, name and englishName from an activity result.
   */
  public static class City implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
    public String name;
    public String englishName;
    public boolean success;
    public boolean local;

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  }

  public static class Day implements Serializable {
	private static final long serialVersionUID = 1L;
	public String description;
    public String units;
    public int low;
    public int high;
    public int icon;
    public String url;

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  }

  public static class Forecasts implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Initial capacity 5, which matches the default day_number.
	 */
	public ArrayList<Day> days = new ArrayList<Day>(5);
    public String key;
    public boolean success;

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  }

  /**
   * Holds both Fahrenheit and Celsius values, so no unit conversion is needed when displaying.
   */
  public static class Hour implements Serializable {
	private static final long serialVersionUID = 1L;
	public String DateTime;
    public int WeatherIcon;
    public int TemperatureF;
    public int TemperatureC;
    public String url;

    public String toString() {
      return "Hour{DateTime='" + this.DateTime + '\'' + ", WeatherIcon="
          + this.WeatherIcon + ", TemperatureF=" + this.TemperatureF
          + ", TemperatureC=" + this.TemperatureC + ", url='" + this.url
          + '\'' + '}';
    }

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  }

  public static class HourForecasts implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Hour> hours;
    public String key;
    public boolean success;

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  }

  /**
   * Both metric and imperial values are stored for temperatures, wind speed and pressure. toString
   * lists most fields but not the four past-24-hour values, and any new field must be added to it
   * by hand.
   */
  public static class CurrentConditions implements Serializable {
	private static final long serialVersionUID = 1L;
	public String description;
    public int icon;
    public String key;
    public boolean success;
    public int temperatureC;
    public int temperatureF;
    public String url;
    public int feel_temperatureC;
    public int feel_temperatureF;
    public int relative_humidity;
    public String wind_direction_local;
    public String wind_direction_english;
    public int wind_speed_metric;
    public int wind_speed_imperial;
    public String wind_type1;
    public int past24HMaxWeatherC;
    public int past24HMaxWeatherF;
    public int past24HMiniWeatherC;
    public int past24HMiniWeatherF;
    public int pressure;
    public String UVIndexText;
    public int UVIndex;
    public int Pressure_value_metric;
    public int Pressure_value_imperial;

    public String toString() {
      return "CurrentConditions{description='" + this.description + '\''
          + ", icon=" + this.icon + ", key='" + this.key + '\''
          + ", success=" + this.success + ", temperatureC="
          + this.temperatureC + ", temperatureF=" + this.temperatureF
          + ", url='" + this.url + '\'' + ", feel_temperatureC="
          + this.feel_temperatureC + ", feel_temperatureF="
          + this.feel_temperatureF + ", relative_humidity="
          + this.relative_humidity + ", wind_direction_local='"
          + this.wind_direction_local + '\''
          + ", wind_direction_english='" + this.wind_direction_english
          + '\'' + ", wind_speed_metric=" + this.wind_speed_metric
          + ", wind_speed_imperial=" + this.wind_speed_imperial
          + ", wind_type1='" + this.wind_type1 + '\'' + ", pressure="
          + this.pressure + ", UVIndexText='" + this.UVIndexText + '\''
          + ", UVIndex=" + this.UVIndex + ", Pressure_value_metric="
          + this.Pressure_value_metric + ", Pressure_value_imperial="
          + this.Pressure_value_imperial + '}';
    }

    public static long getSerialVersionUID() {
      return serialVersionUID;
    }

  }
}
