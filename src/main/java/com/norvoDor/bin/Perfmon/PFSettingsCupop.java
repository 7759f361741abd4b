/*
 * A centre popup with one switch that mirrors the boolean "skip_first_screen" in the "perfmon"
 * preferences. The switch is off when the key is absent, and each toggle is saved at once.
 */
package com.norvoDor.bin.Perfmon;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.norvoDor.bin.R;

/**
 * The floating window's settings: whether the popup skips the list of supported metrics.
 */
public class PFSettingsCupop extends CenterPopupView {
    public PFSettingsCupop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pfsettings_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run first, because the static sharedPreferences field is null until something
        // has initialised it.
        SharedPreferencesUtil.init(getContext());
        CompoundButton skip = findViewById(R.id.skip_first_screen);
        skip.setChecked(SharedPreferencesUtil.sharedPreferences.getBoolean("skip_first_screen", false));
        skip.setOnCheckedChangeListener((button, checked) ->
                SharedPreferencesUtil.sharedPreferences.edit().putBoolean("skip_first_screen", checked).apply());
    }
}
