/*
 * Today's day of month, 1 to 31, in the default time zone.
 */
package com.common.navbar;

import java.util.Calendar;

public class CalendarDay {
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
