/*
 * Shows a rich-text editor with bold, italic, strikethrough and underline buttons and undo/redo
 * menu items. onCreate sets up the immersive bars and toolbar, then finds the editor and the four
 * format cards and points each card at the matching private method. Every format method just
 * toggles that style on the editor, so editor must be set in onCreate before any click arrives.
 * The public static helpers forward to the same private methods for callers outside the class.
 */
package com.norvoDor.bin.Activitys;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;
import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.BaseActivity.EdgeSlidingBackActivity;
import com.norvoDor.bin.R;

import jp.wasabeef.richeditor.RichEditor;

public class Note1Activity extends EdgeSlidingBackActivity {
	private RichEditor editor;
	/**
	 * Each static helper takes the activity explicitly and forwards to its private handler, giving
	 * outside code the same behaviour as the on-screen buttons.
	 */
	public static void onBackClick(Note1Activity a, View v) {a.goBack(v);}
	public static void onBoldClick(Note1Activity a, View v) {a.bold(v);}
	public static void onItalicClick(Note1Activity a, View v) {a.italic(v);}
	public static void onStrikeThroughClick(Note1Activity a, View v) {a.strikeThrough(v);}
	public static void onUnderlineClick(Note1Activity a, View v) {a.underline(v);}
	
	private void goBack(View v) {
		onBackPressed();
	}
	private void bold(View v) {
		editor.setBold();
	}
	private void italic(View v) {
		editor.setItalic();
	}
	private void strikeThrough(View v) {
		editor.setStrikeThrough();
	}
	private void underline(View v) {
		editor.setUnderline();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
		// 设置当前Activity的视图资源
		setContentView(R.layout.activity_note1);
		// 初始化沉浸式
		ImmersionBar.with(this)
			.fitsSystemWindows(true)							// 使布局适应系统窗口
			.statusBarColor(R.color.appbarColor)					// 顶部状态栏颜色
			.navigationBarColor(R.color.backgroundColor)			// 底部导航栏颜色
			.autoDarkModeEnable(true)
			.navigationBarDarkIcon(true)						// 导航栏图标暗色系，如果导航栏默认是白色的，这个属性可以把导航栏颜色加深
			.keyboardEnable(true)								// 解决软键盘与底部输入栏冲突
			.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)	// 解决软键盘与底部输入栏冲突
			.init();
			
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The title is blanked so the toolbar shows only the back arrow and the menu.
		toolbar.setTitle(""); //添加标题
		setSupportActionBar(toolbar); //设置toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置用户可以操作返回按钮
		getSupportActionBar().setHomeButtonEnabled(true); //设置用户还是可以操作返回键的
		
		// 返回按钮点击事件
		toolbar.setNavigationOnClickListener(v -> goBack(v));
		// editor stays null until this line, so the format methods and menu handling depend on
		// onCreate having finished.
		editor = findViewById(R.id.editor);
		// The editor's own setPadding is used, so the values are applied to the editor content
		// rather than as layout dimensions.
		editor.setPadding(16, 16, 16, 16);
		
		MaterialCardView bold = findViewById(R.id.bold);
		MaterialCardView italic = findViewById(R.id.italic);
		MaterialCardView strikethrough = findViewById(R.id.strikethrough);
		MaterialCardView underline = findViewById(R.id.underline);
		bold.setOnClickListener(v -> bold(v));
		italic.setOnClickListener(v -> italic(v));
		strikethrough.setOnClickListener(v -> strikeThrough(v));
		underline.setOnClickListener(v -> underline(v));
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//通过getMenuInflater方法得到MenuInflater对象，再调用它的inflate方法就可以给当前活动创建菜单了。
		getMenuInflater().inflate(R.menu.menu_note, menu);
		// The menu from menu_note is added on top of whatever the parent activity contributes.
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//根据菜单项标题执行撤销或重做
		String title = (String) item.getTitle();
		if (title.equals("撤销")) {
			editor.undo();
		}
		// Both checks run independently; an item matching neither, such as the home arrow, only
		// reaches the parent handler.
		if (title.equals("重做")) {
			editor.redo();
		}
		//super.onOptionsItemSelected返回一个布尔型的值
		return super.onOptionsItemSelected(item);
	}
}
