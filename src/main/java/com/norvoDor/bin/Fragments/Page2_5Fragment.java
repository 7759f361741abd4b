/*
 * Shows the 腾讯 tools as cards in a flow layout filled in onCreateView from three parallel static
 * arrays. Each tap passes the card's title to ItemOnClick.item_5, which opens the matching screen.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;

/**
 * The 腾讯 tab. Title, detail and icon of a tool share one index in mData5, mDtlData5 and
 * mImgData5.
 */
public class Page2_5Fragment extends Fragment {
    /**
     * Titles must match item_5's case labels exactly for a tap to open anything.
     */
    public static String[] mData5 = new String[]{
            "王者荣耀图集"
    };

    public static String[] mDtlData5 = new String[]{
            "王者荣耀英雄皮肤高清壁纸"
    };

    public static int[] mImgData5 = new int[]{
            R.drawable.wzrytj
    };

    public static Page2_5Fragment newInstance() {
        Page2_5Fragment fragment = new Page2_5Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow5;
    /**
     * Needs flow5 set by onCreateView before it can run.
     */
    public void AutoFlowLayout_5() {
        flow5.setAdapter(new CardAdapter(this, mData5, mDtlData5, mImgData5, ItemOnClick::item_5));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_5_fragment,container,false);
        flow5 = view.findViewById(R.id.flow5);
        AutoFlowLayout_5();
        return view;
    }
}
