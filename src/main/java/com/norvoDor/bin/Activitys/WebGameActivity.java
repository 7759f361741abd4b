/*
 * Loads the address from the intent into a full-screen WebView, with JavaScript and DOM storage
 * turned on.
 */
package com.norvoDor.bin.Activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.norvoDor.bin.R;

/**
 * A web page (the extra "网址") on the whole screen; the floating button closes it.
 */
public class WebGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webgame);
        WebView web = findViewById(R.id.webgame_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes followed links load inside this WebView instead of handing
        // them to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("网址"));
        findViewById(R.id.webgame_close).setOnClickListener(v -> finish());
    }
}
