/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): dp to pixels.
 */
package com.qweather.plugin.a;

import android.content.Context;

public class d {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
