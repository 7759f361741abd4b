/*
 * Shows six strings supplied by the caller in a centered XPopup dialog built from the bmi_popup
 * layout. The constructor only stores the values, and onCreate binds each one to its TextView. No
 * calculation happens here, so the caller must format every value before passing it in.
 */
package com.norvoDor.bin.Popups;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvoDor.bin.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class Bmi_Popup extends CenterPopupView {
    /**
     * Kept unchanged from construction until onCreate copies them into the views.
     */
    String bmi , normbmi , idealweight , normweight , healthy , tip ;
    /**
     * Found in onCreate, so they are null before it runs.
     */
    TextView
            tv_bmi , tv_normbmi ,
            tv_idealweight ,
            tv_normweight ,
            tv_healthy , tv_tip;

    public Bmi_Popup(@NonNull Context context , String bmi ,
                     String normbmi ,
                     String idealweight ,
                     String normweight ,
                     String healthy ,
                     String tip) {
        super(context);
        this.bmi = bmi;
        this.normbmi = normbmi;
        this.idealweight = idealweight;
        this.normweight = normweight;
        this.healthy = healthy;
        this.tip = tip;

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bmi_popup;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Each id must exist in bmi_popup, because findViewById returns null for a missing id and
        // the matching setText below would then throw.
        tv_bmi = findViewById(R.id.bmi);
        tv_normbmi = findViewById(R.id.normbmi);
        tv_idealweight = findViewById(R.id.idealweight);
        tv_normweight = findViewById(R.id.normweight);
        tv_healthy = findViewById(R.id.healthy);
        tv_tip = findViewById(R.id.tip);

        tv_bmi.setText(bmi);
        tv_normbmi.setText(normbmi);
        tv_idealweight.setText(idealweight);
        tv_normweight.setText(normweight);
        tv_healthy.setText(healthy);
        tv_tip.setText(tip);
    }
}
