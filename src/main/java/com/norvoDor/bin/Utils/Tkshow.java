/*
 * Static helpers for short feedback. toast posts to the main looper, so any thread may call it.
 * pop_toast shows a UiHelpers banner on the activity's UI thread. The static context must be set
 * before toast or toast_no_vip is used.
 */
package com.norvoDor.bin.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norvoDor.bin.R;
import com.tapadoo.alerter.Alerter;

/**
 * Toasts and pop-up notices, callable from any thread.
 */
public class Tkshow {
    /** Set by the Application. */
    public static Context context;

    public static void toast(String text) {
        // A new Handler on the main looper is made on every call, so the toast is always shown on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /** A coloured banner on the activity: type 1 is a failure (red), any other a success (green). */
    public static void pop_toast(Activity activity, String text, int type) {
        activity.runOnUiThread(() -> UiHelpers.showAlert(activity, type == 1 ? "提示" : "成功", text, type == 1 ? 0xFFF44336 : 0xFF4CAF50));
    }

    public static void toast_no_vip() {
        // The text comes from a string resource, so it follows the app's locale.
        toast(context.getString(R.string.toast_no_vip));
    }
}
