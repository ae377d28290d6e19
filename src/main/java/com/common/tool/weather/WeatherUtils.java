/*
 * Maps numeric weather icon codes to display choices: a color resource, a drawable, a background
 * index and an animated effect class. It also formats temperature text and converts between
 * scales. The code mappers switch over the same code families, and several call isDay, so a few
 * codes resolve differently depending on the local hour. The methods share no state beyond the
 * clock that isDay reads.
 */
package com.common.tool.weather;

import com.common.tool.weather.weathereffect.Cloudy;
import com.common.tool.weather.weathereffect.Rain;
import com.common.tool.weather.weathereffect.Snow;
import com.smart.edge_screen_song.R;

import java.util.Calendar;

public class WeatherUtils {

    /**
     * Returns one of four color resources. Codes 30 to 32 and any unlisted code depend on the hour
     * through isDay, so the same code gives weather_sun at 10:00 and weather_night at 21:00. Every
     * listed cloud or precipitation code from 6 to 8 and above lands on weather_rain.
     */
    public static int code2Color(int icon) {
        switch (icon) {
            case 1:
            case 2:
            case 3:
            case 4:
                return R.color.weather_sun;
            case 30:
            case 31:
            case 32:
                if (isDay()) {
                    return R.color.weather_sun;
                } else {
                    return R.color.weather_night;
                }
            case 5: // hazy_sunshine
            case 11:
            case 37: // haze
                return R.color.weather_hazy;
            case 6: // partly_cloudy_day
                return R.color.weather_rain;
            case 7:
            case 8:
            case 38: // partly_cloudy_night
                return R.color.weather_rain;
            case 33:
            case 34:
            case 35:
            case 36:
                return R.color.weather_night;
            case 12:
            case 13:
            case 14:
            case 18:
            case 26: // rain
            case 39:
            case 40:
            case 19:
            case 20:
            case 21:
            case 43:
            case 29: // mixed rain and snow
                return R.color.weather_rain;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return R.color.weather_rain;
            case 22:
            case 23:
            case 24:
            case 44:
            case 25: // mixed snow and sleet
                return R.color.weather_rain;
            default:
                if (isDay()) {
                    return R.color.weather_sun;
                } else {
                    return R.color.weather_night;
                }
        }
    }
    /**
     * Daytime is hours 6 through 18 in the default time zone: 05:59 and 19:00 both count as night,
     * while 18:59 is still day.
     */
    public static boolean isDay() {
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return now >= 6 && now < 19;
    }
    /**
     * Returns the drawable for a code. Any code not listed falls to weather_sunny.
     */
    public static int code2resource(int icon) {
        switch (icon) {
            case 1:
            case 2:
            case 3:
            case 4:
                return R.drawable.weather_sunny;
            case 30:
            case 31:
            case 32:
                // No return follows this if, so at night codes 30 to 32 fall through to the next
                // group and get the night drawable, just like 33 to 36.
                if (isDay()) {
                    return R.drawable.weather_sunny;
                }
            case 33:
            case 34:
            case 35:
            case 36:
                return R.drawable.weather_sunny_night;
            case 5: // hazy_sunshine
                return R.drawable.weather_hazy_sunshine;
            case 11:
                return R.drawable.weather_fog;
            case 37: // haze
                return R.drawable.weather_haze;
            case 6: // partly_cloudy_day
                return R.drawable.weather_partly_cloudy_day;
            case 7:
            case 8:
                return R.drawable.weather_cloudy;
            case 38: // partly_cloudy_night
                return R.drawable.weather_partly_cloudy_night;
            case 12:
            case 13:
            case 14:
            case 18:
            case 39:
            case 40:
                return R.drawable.weather_rain;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return R.drawable.weather_thunderstorm;
            case 19:
            case 20:
            case 21:
            case 29:
            case 43:
                return R.drawable.weather_snow_rain_mix;
            case 22:
            case 23:
            case 24:
            case 44:
                return R.drawable.weather_snow;
            case 25: // mixed snow and sleet
                return R.drawable.weather_mixed_snow_and_sleet;
            case 26: // mixed rain and sleet
                return R.drawable.weather_mixed_rain_and_sleet;
            default:
                return R.drawable.weather_sunny;
        }
    }

    /**
     * Returns a small int index rather than a resource. The values are 0 for the sun and night
     * codes, 1 for 5 and 37, 8 for 11, 6 for 6 to 8, 7 for 38, 2 for the rain group, 10 for 15 to
     * 17 and 41 to 42, and 4 for the snow group.
     */
    public static int code2background(int icon) {
        switch (icon) {
            case 1:
            case 2:
            case 3:
            case 4:
                return 0;
            case 30:
            case 31:
            case 32:
                if (isDay()) {
                    return 0;
                }
                return 0;
            case 5: // hazy_sunshine
            case 37: // haze
                return 1;
            case 11:
                return 8;
            case 6: // partly_cloudy_day
                return 6;
            case 7:
            case 8:
                return 6;
            case 38: // partly_cloudy_night
                return 7;
            case 33:
            case 34:
            case 35:
            case 36:
                return 0;
            // The default label sits in the middle of the switch, but Java still matches the cases
            // listed after it. For example, 26 reaches return 2, and only codes with no case
            // return 0.
            default:
                return 0;
            case 12:
            case 13:
            case 14:
            case 18:
            case 39:
            case 40:
            case 26: // rain
            case 19:
            case 20:
            case 21:
            case 43:
                return 2;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return 10;
            case 22:
            case 23:
            case 24:
            case 25:  // mixed snow and sleet
            case 29: // mixed rain and snow
            case 44:
                return 4;
        }
    }

    /**
     * Picks the effect view class for a code. The rain and thunder groups give Rain, and the snow
     * and mixed groups, including 29, give Snow. Every other code, including codes that leave the
     * switch unmatched, gives Cloudy.
     */
    public static Class<?> code2Class(int icon) {
        switch (icon) {
            case 1:
            case 2:
            case 3:
            case 4:
                return Cloudy.class;
            case 30:
            case 31:
            case 32:
                if (isDay()) {
                    return Cloudy.class;
                } else {
                    return Cloudy.class;
                }
            case 5: // hazy_sunshine
            case 11:
            case 37: // haze
                return Cloudy.class;
            case 6: // partly_cloudy_day
                return Cloudy.class;
            case 7:
            case 8:
                return Cloudy.class;
            case 38: // partly_cloudy_night
                return Cloudy.class;
            case 33:
            case 34:
            case 35:
            case 36:
                return Cloudy.class;
            case 12:
            case 13:
            case 14:
            case 18:
            case 39:
            case 40:
                return Rain.class;
            case 26: // rain
                return Rain.class;
            case 19:
            case 20:
            case 21:
            case 43:
                return Snow.class;
            case 29: // mixed rain and snow
                return Snow.class;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return Rain.class;
            case 22:
            case 23:
            case 24:
            case 25:  // mixed snow and sleet
            case 44:
                return Snow.class;
        }
        return Cloudy.class;
    }

    /**
     * The flag c chooses the Celsius suffix when true and the Fahrenheit suffix when false; the
     * number is appended unchanged, with no conversion.
     */
    public static String t2s(int temperature, boolean c) {
        StringBuilder buf = new StringBuilder();
        // The int is appended as decimal text, so 21 with c true gives 21℃.
        buf.append(temperature);
        if (c) {
            buf.append("℃");
        } else {
            buf.append("℉");
        }
        return buf.toString();
    }

    /**
     * Gives Fahrenheit from Celsius, truncated toward zero by the cast. For example, 20 gives 68
     * and -10 gives 14.
     */
    public static int c2f(int c) {
        return (int) ((c * 1.8f) + 32f);
    }


    /**
     * Gives Celsius from Fahrenheit, also truncated toward zero. For example, 100 gives 37 because
     * 68 / 1.8 is about 37.8, and 0 gives -17 rather than -18 because -17.8 truncates upward.
     */
    public static int f2c(int f) {
        return (int) ((f - 32)/1.8f);
    }

}
