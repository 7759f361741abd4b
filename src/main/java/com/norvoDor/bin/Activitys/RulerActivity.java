/*
 * Full-screen ruler: hides the status and navigation bars through ImmersionBar and shows a
 * RulerView measuring in centimetres.
 */
package com.norvoDor.bin.Activitys;

import android.os.Bundle;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.BaseActivity.EdgeSlidingBackActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Views.RulerView;

public class RulerActivity extends EdgeSlidingBackActivity {

    private RulerView rulerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏
                .init();

        rulerView = findViewById(R.id.rulerView);
        // The unit is set once at creation and never changed afterwards in this activity.
        rulerView.setUnitType(RulerView.CENTIMETRE);
    }

}
