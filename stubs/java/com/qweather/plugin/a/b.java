/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): the plugin's state.
 */
package com.qweather.plugin.a;

public class b {
    /** Whether the plugin's web page is open. */
    public static boolean a;
    /** The id of the city shown last. */
    public static String c;
    /** The address of the plugin's web page for that city. */
    public static String d;
}
