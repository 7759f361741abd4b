/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): the hour of the day.
 */
package com.qweather.plugin.a;

import java.util.Calendar;

public class i {
    public static long a() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
