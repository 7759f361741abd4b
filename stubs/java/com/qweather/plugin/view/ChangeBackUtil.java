/*
 * Stand-in for the QWeather plugin (not served here): the view that takes the next background
 * picture fetched.
 */
package com.qweather.plugin.view;

public class ChangeBackUtil {
    private static ChangeBackInterface llBackInterface;

    public static void setLLBackInterface(ChangeBackInterface backInterface) {
        llBackInterface = backInterface;
    }

    public static ChangeBackInterface getLLBackInterface() {
        return llBackInterface;
    }
}
