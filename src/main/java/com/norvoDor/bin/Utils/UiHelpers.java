/*
 * Static helpers for Alerter banners, a two-button AlertDialog, an empty-field check, a comparison
 * of an intent extra, and running a script in a BrowserActivity's page.
 */
package com.norvoDor.bin.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvoDor.bin.Activitys.BrowserActivity;
import com.tapadoo.alerter.Alerter;

/**
 * The app's own small helpers for banners, dialogs, fields and the browser page.
 */
public class UiHelpers {
    /** Shows the banner in the given colour ("#RRGGBB"). */
    public static void showInColor(String color, Alerter alerter) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        alerter.setBackgroundColorInt(Color.parseColor(color)).show();
    }

    /** Shows a banner with title and text in the given colour on the activity. */
    public static void showAlert(Activity activity, String title, String text, int color) {
        Alerter.create(activity).setTitle(title).setText(text).setBackgroundColorInt(color).show();
    }

    /** Whether the field holds no text. */
    public static boolean isEmpty(TextView field) {
        // The text is not trimmed, so a field holding only spaces is not empty.
        return field.getText().toString().isEmpty();
    }

    /** The builder's dialog with a positive and a negative button. */
    public static AlertDialog createWithButtons(AlertDialog.Builder builder, String positive, DialogInterface.OnClickListener onPositive,
                                                String negative, DialogInterface.OnClickListener onNegative) {
        // create() builds the dialog without showing it, so the caller must call show().
        return builder.setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).create();
    }

    /** Whether the activity was started with this value under the key. */
    public static boolean extraEquals(Activity activity, String key, String value) {
        // equals is called on value, so a missing extra (null) gives false, but value itself must
        // not be null.
        return value.equals(activity.getIntent().getStringExtra(key));
    }

    /** Runs the script ("javascript:...") in the page of the BrowserActivity. */
    public static void runScript(Activity activity, String js) {
        ((BrowserActivity) activity).mAgentWeb.getUrlLoader().loadUrl(js);
    }
}
