/*
 * Formats a millisecond count with a date pattern, read as time since the epoch in UTC.
 */
package com.common.tool.music.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a duration in milliseconds, e.g. "mm:ss".
 */
public class TimeFormatUtil {
    public static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // UTC keeps the local offset out, so 75000 ms with "mm:ss" gives 01:15 in every zone. Past
        // an hour, "mm" wraps back to 00.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
