/*
 * Shows the notes list screen with a titled toolbar and an extended floating button that opens
 * Note1Activity to write a note. The toolbar's back arrow and the static onBackClick helper both
 * finish the screen through onBackPressed.
 */
package com.norvoDor.bin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;

public class NoteActivity extends BaseActivity {
	public static void onBackClick(NoteActivity a, View v) {a.goBack(v);}
	public static void onEditNoteClick(NoteActivity a, View v) {a.editNote(v);}
	
	// 点击事件监听
    private void goBack(View v) {
		this.onBackPressed();
	}
	private void editNote(View v) {
		// An explicit intent naming Note1Activity, so no intent filter is needed to reach the
		// editor.
		Intent t = new Intent();
		t.setClass(this, Note1Activity.class);
		startActivity(t);
	}

    // 是否开启滑动返回
	@Override
	public void isEnableSlidingBack() {}

    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
		// 设置当前Activity的视图资源
		setContentView(R.layout.activity_note);
		
		// 设置标题栏
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("便签/记事本"); //添加标题
		setSupportActionBar(toolbar); //设置toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置用户可以操作返回按钮
		getSupportActionBar().setHomeButtonEnabled(true); //设置用户还是可以操作返回键的
		
		// 返回按钮点击事件
		toolbar.setNavigationOnClickListener(v -> goBack(v));
		
		// 设置添加按钮
		ExtendedFloatingActionButton edit = findViewById(R.id.fab);
		edit.setOnClickListener(v -> editNote(v));

    }
	
	
}
