/*
 * Stand-in for the QWeather plugin (not served here): the plugin's weather page for the city shown
 * last, in a WebView.
 */
package com.qweather.plugin.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.qweather.plugin.a.b;

public class SdkWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(b.d);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.a = false;
    }
}
