/*
 * Stand-in for the QWeather plugin (not served here): the plugin's settings. No city is set, so the
 * widgets locate the device; icons come from the network.
 */
package com.qweather.plugin.view;

public class QWeatherConfig {
    public static boolean DEFAULT_ICON = true;
    private static final String key = "";
    private static final String location = "";

    public static String getKey() {
        return key;
    }

    public static String getLocation() {
        return location;
    }
}
