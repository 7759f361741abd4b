/*
 * Shows the lookup tools as cards in a flow layout built in onCreateView from three parallel
 * static arrays. Taps go to ItemOnClick.item_4: the first card opens an input dialog for a phone
 * lookup, and the second opens its own screen.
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
 * The 查询 tab. Title, detail and icon of a tool share one index in mData4, mDtlData4 and
 * mImgData4.
 */
public class Page2_4Fragment extends Fragment {
    /**
     * Titles must match the case labels in ItemOnClick.item_4 exactly, or a tap does nothing.
     */
    public static String[] mData4 = new String[]{
            "手机号归属地","明星百科全书"
    };

    public static String[] mDtlData4 = new String[]{
            "查询手机号码所属的省份城市与运营商","明星的资料、作品与经历一查便知"
    };

    public static int[] mImgData4 = new int[]{
            R.drawable.sjhgsd,R.drawable.mxbkqs
    };

    public static Page2_4Fragment newInstance() {
        Page2_4Fragment fragment = new Page2_4Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow4;
    /**
     * Needs flow4, so it works only once onCreateView has set it.
     */
    public void AutoFlowLayout_4() {
        flow4.setAdapter(new CardAdapter(this, mData4, mDtlData4, mImgData4, ItemOnClick::item_4));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_4_fragment,container,false);
        flow4 = view.findViewById(R.id.flow4);
        AutoFlowLayout_4();
        return view;
    }
}
