package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.CacheDataManager;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;
import com.norvoDor.bin.Utils.Tkshow;
import com.lxj.xpopup.XPopup;

/**
 * This class represents the settings activity of the app.
 * It allows users to open the app settings, clear cache, cancel the account, and more.
 */
public class SettingActivity extends BaseActivity {

    // Define UI elements
    TextView cachesize;

    // Handler for handling clearing cache messages
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The no-argument Handler is created on the main thread with this activity, so this runs
        // on the UI thread. Views can be touched here but not from the clearCache worker.
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is the only message sent, by clearCache after every clear, with the size
            // that is left.
            if (msg.what == 0) {
                ItemOnClick.loadDialog.dismiss(); // Dismiss the loading dialog
                Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show(); // Show a toast message
                try {
                    // The size is recomputed after the clear so the label shows the new total
                    // rather than the size from when the screen opened.
                    cachesize.setText(CacheDataManager
                            .getTotalCacheSize(SettingActivity.this)); // Update cache size display
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sliding-back hook overridden from the BaseActivity; does nothing here.
     */
    @Override
    public void isEnableSlidingBack() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Initialize the toolbar and set the title
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("关于设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> goBack(v));

        // Initialize various UI elements
        LinearLayout cxqx = findViewById(R.id.cxqx);
        LinearLayout qlhc = findViewById(R.id.qlhc);
        LinearLayout yhxy = findViewById(R.id.yhxy);
        LinearLayout yszc = findViewById(R.id.yszc);
        LinearLayout zuxiao = findViewById(R.id.zuxiao);

        // Set ripple effects for UI elements
        ItemOnClick.setRipple(this, cxqx, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        ItemOnClick.setRipple(this, qlhc, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        ItemOnClick.setRipple(this, yhxy, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        ItemOnClick.setRipple(this, yszc, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        ItemOnClick.setRipple(this, zuxiao, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);

        // If the user is logged in, show the account cancellation option
        if (EditSharedPreferences.isLogin()) {
            // Visibility is only ever raised here and never lowered, so when logged out the row
            // keeps whatever visibility the layout gives it.
            zuxiao.setVisibility(View.VISIBLE);
        }

        // Set click listeners for UI elements
        zuxiao.setOnClickListener(v -> showLogoutConfirm(v));
        cxqx.setOnClickListener(v -> openAppSettings(v));
        // This must be assigned before the clear-cache listener is attached, because the handler
        // writes to this view when a clear finishes.
        cachesize = findViewById(R.id.cachesize);
        try {
            cachesize.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            // If the size cannot be computed, the label keeps its layout text and only a toast is
            // shown.
            Tkshow.toast("缓存大小计算出错，请重试");
        }
        qlhc.setOnClickListener(v -> startClearCache(v));
        yhxy.setOnClickListener(v -> openUserAgreement(v));
        yszc.setOnClickListener(v -> openPrivacyPolicy(v));
    }

    /**
     * Method to handle the "Go Back" button click.
     * Return to the previous activity.
     */
    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Method to handle user logout confirmation.
     * It shows a confirmation dialog before logging out.
     */
    private void showLogoutConfirm(View view) {
        // The confirm callback is the only path to logout. Cancelling the popup does nothing.
        new XPopup.Builder(this).asConfirm("确定要注销吗？", "确定注销后15天内重新登录账号将恢复，否则此账户的所有信息将永久删除！", () -> delayedLogout()).show();
    }

    /**
     * Logs out after a short delay once the user has confirmed.
     */
    private void delayedLogout() {
        // Posted on the main thread, so logout runs 1500 ms later on the UI thread.
        new Handler().postDelayed(() -> logout(), 1500L);
    }

    /**
     * Method to handle user logout.
     * Clear user data and finish the activity.
     */
    private void logout() {
        // User data is cleared before finish() so the screen never closes with the account still
        // stored.
        EditSharedPreferences.clearUserData();
        // the main screen shows the signed-out status row and the VIP banner again
        ListenerManager.getInstance().sendBroadCast(4);
        finish();
        Tkshow.toast("注销成功");
    }

    /**
     * Method to handle app settings.
     * Opens the app settings page.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        // NEW_TASK opens the system settings page in its own task instead of stacking it on this
        // app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // This builds a "package:" URI for this app, so the details page opens for this app
        // specifically. Without data the action has no target.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Method to start cache clearing.
     * Initiates a background thread to clear the app's cache.
     */
    private void startClearCache(View view) {
        // Clearing runs on a worker thread. The loading dialog is shown from the UI thread right
        // after start, and the worker sleeps 3000 ms before reporting, so the dialog is up before
        // the handler dismisses it.
        Thread thread = new Thread(new clearCache());
        thread.start();
        ItemOnClick.LoadingDialog(this);
    }

    /**
     * Method to open the user agreement.
     * Launches the BrowserActivity to display the agreement.
     */
    private void openUserAgreement(View view) {
        Intent intent = new Intent();
        // The page address travels to BrowserActivity under the extra key "网址".
        intent.putExtra("网址", "http://docs.example/yhxy.html");
        intent.setClass(SettingActivity.this, BrowserActivity.class);
        startActivity(intent);
    }

    /**
     * Method to open the privacy policy.
     * Launches the BrowserActivity to display the privacy policy.
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent();
        intent.putExtra("网址", "http://docs.example/yszc.html");
        intent.setClass(SettingActivity.this, BrowserActivity.class);
        startActivity(intent);
    }

    /**
     * Inner class to handle cache clearing in the background.
     */
    public class clearCache implements Runnable {
        /**
         * Runs off the UI thread. Results go back only through handler, because views may not be
         * updated from here.
         */
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(SettingActivity.this);
                // A fixed 3000 ms wait comes between clearing and re-measuring, so the loading
                // dialog stays visible at least that long.
                Thread.sleep(3000);
                // The message is sent whatever size is left, so the loading dialog always closes
                // and the label shows what remains. If anything throws, no message is sent.
                handler.sendEmptyMessage(0);
            } catch (Exception ignored) {
            }
        }
    }
}
