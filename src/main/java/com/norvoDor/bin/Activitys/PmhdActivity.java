/*
 * Fills the screen with a single panel that changes its background color on each tap, with status
 * and navigation bars hidden. The first three taps each set a new color and the fourth tap closes
 * the activity.
 */
package com.norvoDor.bin.Activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.BaseActivity.EdgeSlidingBackActivity;
import com.norvoDor.bin.R;

public class PmhdActivity extends EdgeSlidingBackActivity {
	/**
	 * Counts taps from 0 up to 3 and selects which step the next tap performs.
	 */
	private int position = 0;
	private LinearLayout linear1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// 设置当前Activity的视图资源
		setContentView(R.layout.activity_pmhd);
		// 初始化沉浸式
		ImmersionBar.with(this)
			.hideBar(BarHide.FLAG_HIDE_BAR)
			.init();
			
		linear1 = findViewById(R.id.linear1);
		linear1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				// The checks run from highest to lowest so each tap advances exactly one step: at
				// 0, only the last block matches, setting the first color and moving position to
				// 1. In ascending order a single tap would fall through every block and jump
				// straight to 3.
				if (position == 3) {
					finish();
				}
				if (position == 2) {
					linear1.setBackgroundColor(Color.WHITE);
					position++;
				}
				if (position == 1) {
					linear1.setBackgroundColor(0xFF0000FE);
					position++;
				}
				if (position == 0) {
					linear1.setBackgroundColor(0xFF00FF01);
					position++;
				}
			}
		});
		
	}
}
