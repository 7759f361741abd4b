/*
 * Stand-in for the QWeather plugin (not served here): a view whose background picture is fetched.
 */
package com.qweather.plugin.view;

import android.graphics.Bitmap;

public interface ChangeBackInterface {
    void setBitmap(Bitmap bitmap);
}
