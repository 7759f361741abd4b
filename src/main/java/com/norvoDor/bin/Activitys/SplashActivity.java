package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Popups.privacyxpop;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.UiHelpers;
import com.lxj.xpopup.XPopup;
import com.tapadoo.alerter.Alerter;

/**
 * Splash screen of the app.
 * It initializes the server configuration, then shows the privacy popup,
 * the welcome screen or the splash ad.
 */
public class SplashActivity extends AppCompatActivity {
    FrameLayout mSplashContainer;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 100861 and 100862 are acted on, and any other code is ignored. The
            // handler itself is passed to ServerConfig.init.
            if (msg.what == 100861) {
                go_next(true);
            }
            if (msg.what == 100862) {
                // Display a notification if server communication fails
                UiHelpers.showInColor("#F44336",
                        Alerter.create(SplashActivity.this)
                                .setTitle("服务器通信失败").setText("本地网络或服务器异常，软件初始化失败，请稍候再试"));
                // The alert is shown first, then go_next(false) waits 4500 ms instead of 500 ms,
                // so the alert stays readable before the next screen.
                go_next(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the activity's content to the splash layout
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.mSplashContainer);

        // Adjust the navigation bar color using ImmersionBar library
        ImmersionBar.with(this).navigationBarColor(R.color.backgroundColor).init();

        // Initialize the server configuration
        ServerConfig.init(handler);

        // Check and update VIP status based on login
        if (EditSharedPreferences.readBooleanFromConfig("Privacy", false) && !EditSharedPreferences.isLogin()) {
            // VIP is reset only once privacy has been accepted and no one is logged in, so a
            // stored VIP flag does not outlive a logout.
            EditSharedPreferences.writeBooleanToConfig("VIP", false);
        }
    }

    private void go_next(boolean success) {
        int delayTime = success ? 500 : 4500;
        // Posted on the main thread, so proceedToNext runs on the UI thread after 500 ms on
        // success or 4500 ms on failure.
        new Handler().postDelayed(() -> proceedToNext(), delayTime);
    }

    private void proceedToNext() {
        // The privacy check comes before VIP and ads. Back and outside touches cannot dismiss the
        // popup, so the user has to answer it.
        if (!EditSharedPreferences.readBooleanFromConfig("Privacy", false)) {
            // Show a privacy policy pop-up if not accepted
            new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new privacyxpop(SplashActivity.this, SplashActivity.this))
                    .show();
        } else {
            // VIP users skip the splash ad. Only this branch finishes the activity, and in the ad
            // branch leaving is left to AdManager.
            if (EditSharedPreferences.readBooleanFromConfig("VIP", false)) {
                // Redirect VIP users to the welcome activity
                startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                finish();
            } else {
                // Show the splash ad for non-VIP users
                AdManager.CsjSplash(SplashActivity.this, mSplashContainer);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable the back event
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the splash cannot be closed while initialisation or the delayed
            // step is still pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
