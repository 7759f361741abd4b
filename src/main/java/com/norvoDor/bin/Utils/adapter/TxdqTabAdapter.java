/*
 * A swipe-page adapter for six image-category tabs, pairing each position from 0 to 5 with one of
 * the Txdq fragments and a tab title. The caller's tabCount sets how many pages exist. Any
 * position outside 0–5 gets a null fragment and a null title, so tabCount should stay at 6 or
 * below. FragmentStatePagerAdapter builds a new fragment whenever a page is needed and saves the
 * state of pages it destroys.
 */
package com.norvoDor.bin.Utils.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvoDor.bin.Fragments.Txdq1Fragment;
import com.norvoDor.bin.Fragments.Txdq2Fragment;
import com.norvoDor.bin.Fragments.Txdq3Fragment;
import com.norvoDor.bin.Fragments.Txdq4Fragment;
import com.norvoDor.bin.Fragments.Txdq5Fragment;
import com.norvoDor.bin.Fragments.Txdq6Fragment;

/**
 * Txdq 下的 6 个Fragment  的滑屏适配器
 */
public class TxdqTabAdapter extends FragmentStatePagerAdapter {

    Context context;
    int tabCount;

    //构造函数
    public TxdqTabAdapter(Context context, FragmentManager fm, int tabCount) {
        // The single-argument constructor picks the base class's default lifecycle behaviour for
        // off-screen pages.
        super(fm);
        this.context = context;
        this.tabCount = tabCount;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh instance is returned each time; the base class keeps it until the page is
        // destroyed.
        if (position == 0) {
            return new Txdq1Fragment();
        } else if (position == 1) {
            return new Txdq2Fragment();
        } else if (position == 2) {
            return new Txdq3Fragment();
        } else if (position == 3) {
            return new Txdq4Fragment();
        } else if (position == 4) {
            return new Txdq5Fragment();
        } else if (position == 5) {
            return new Txdq6Fragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The order of these titles must match the fragment order in getItem, or tabs will be
        // labelled with the wrong page.
        if (position == 0) {
            return "情侣";
        } else if (position == 1) {
            return "男生";
        } else if (position == 2) {
            return "女生";
        } else if (position == 3) {
            return "卡通动漫";
        } else if (position == 4) {
            return "风景静物";
        } else if (position == 5) {
            return "微信";
        } else {
            return null;
        }
    }
}
