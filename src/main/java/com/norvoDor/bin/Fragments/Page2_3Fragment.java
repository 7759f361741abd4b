/*
 * Shows the image tools as cards in a flow layout. onCreateView inflates the page, keeps the flow
 * layout and fills it with a CardAdapter over the three parallel static arrays. Taps are routed to
 * ItemOnClick.item_3.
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
 * The 图片 tab. Title, detail and icon of a tool share one index in mData3, mDtlData3 and
 * mImgData3.
 */
public class Page2_3Fragment extends Fragment {
    /**
     * Each title must equal a case label in ItemOnClick.item_3, or a tap on its card does nothing.
     */
    public static String[] mData3 = new String[]{
            "照片信息修改"
    };

    public static String[] mDtlData3 = new String[]{
            "修改照片的拍摄时间、相机型号等信息"
    };

    public static int[] mImgData3 = new int[]{
            R.drawable.zpxxxg
    };

    public static Page2_3Fragment newInstance() {
        Page2_3Fragment fragment = new Page2_3Fragment();
        // An empty arguments bundle; the fragment reads no argument from it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow3;
    /**
     * Needs flow3, so it works only after onCreateView has found the layout.
     */
    public void AutoFlowLayout_3() {
        flow3.setAdapter(new CardAdapter(this, mData3, mDtlData3, mImgData3, ItemOnClick::item_3));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_3_fragment,container,false);
        flow3 = view.findViewById(R.id.flow3);
        AutoFlowLayout_3();
        return view;
    }
}
