/*
 * A centre popup with agree and disagree buttons. Its result acts on the host activity passed to
 * the constructor, not on the popup's own context.
 */
package com.norvoDor.bin.Popups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.norvoDor.bin.Activitys.WelcomeActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;

/**
 * The privacy popup of the first start: agreeing stores "Privacy" and goes on, disagreeing closes the app.
 */
public class privacyxpop extends CenterPopupView {
    private final Activity activity;

    public privacyxpop(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.privacy_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.agree).setOnClickListener(v -> {
            // The flag goes through the shared config with apply, so it is in memory at once and
            // reaches disk asynchronously.
            EditSharedPreferences.writeBooleanToConfig("Privacy", true);
            dismiss();
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
            // The host activity is finished after WelcomeActivity starts, so Back does not return
            // to it.
            activity.finish();
        });
        findViewById(R.id.disagree).setOnClickListener(v -> {
            dismiss();
            // finishAffinity closes the host and the activities below it in its task that share
            // its affinity.
            activity.finishAffinity();
        });
    }
}
