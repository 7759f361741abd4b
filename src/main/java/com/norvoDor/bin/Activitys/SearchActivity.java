/*
 * Searchable list of titles. The titles come from SearchAdapter.Title, and the adapter filters
 * them as the user types in the search field, handing each result back through a FilterListener.
 * That callback rebinds the list's item-click listener to the filtered list, so a tapped position
 * maps to the title actually shown. A tap passes that title to each ItemOnClick handler, and
 * activity results are forwarded to ItemOnClick as well.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Interface.FilterListener;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Holds the full title list. It is filled once by initData, so calling initData again would
     * add every title twice.
     */
    private List<String> Titlelist = new ArrayList<>();
    private EditText et_ss;
    boolean isFilter;
    private ListView lsv_ss;
    private SearchAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> goBack(v));

        et_ss = findViewById(R.id.search);
        lsv_ss = findViewById(R.id.lsv_ss);
        // setData must run first: it creates the adapter that the text watcher in setListeners
        // filters through.
        setData();
        setListeners();
    }


    private void initData() {
        Titlelist.addAll(Arrays.asList(SearchAdapter.Title));
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void isEnableSlidingBack() {
    }

    private void setData() {
        initData();
        adapter = new SearchAdapter(Titlelist, this, new FilterListener() {
            @Override
            public void getFilterData(List<String> lists) {
                Log.e("TAG", "接口回调成功");
                Log.e("TAG", lists.toString());
                // 模糊搜索接口返回的lists
                // 设置item点击事件
                setItemClick(lists);

            }
        });
        // 设置适配器
        lsv_ss.setAdapter(adapter);
    }

    //各种监听
    private void setListeners() {
        // Before any typing the list shows every title, so the full list is bound first.
        setItemClick(Titlelist);
        et_ss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 按输入内容过滤列表，结果通过接口回调出去
                if (adapter != null) {
                    // Filter.filter works asynchronously, so the new click binding arrives later
                    // through the adapter's callback rather than here.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void setItemClick(List<String> lists) {
        // ListView的点击事件
        // 这里的position拿item的名称需要和过滤后的数据配合使用，如果不用过滤的数据的话，直接用
        // Titlelist的position就行
        // 但是如果用过滤的数据源的话，直接用Titlelist的positon会角标越界
        final List<String> filterLists  = lists;
        lsv_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same title goes to every ItemOnClick method, in this order. Taps index the
                // captured list, not Titlelist.
                ItemOnClick.item_1(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_2(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_3(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_4(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_5(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_6(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_7(SearchActivity.this, filterLists.get(position));
                ItemOnClick.item_8(SearchActivity.this, filterLists.get(position));
                ItemOnClick.seach_item_vip(SearchActivity.this, filterLists.get(position));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded unchanged to ItemOnClick, together with this activity.
        ItemOnClick.onActivityResult(this, requestCode, resultCode, data);
    }


}
