/*
 * Holds the eight tools of this tab as three static arrays matched by index, and shows them in an
 * AutoFlowLayout through Page2_6Adapter. onCreateView inflates the page and passes its
 * express_container frame to AdManager.CsjFlow. It then finds flow6 and fills it, and
 * AutoFlowLayout_6 depends on that lookup having already run.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;

import java.util.Arrays;

public class Page2_6Fragment extends Fragment {
    /**
     * Index i of mData6, mDtlData6 and mImgData6 describes one card, and mData6[i] is also the key
     * passed on tap and long press. An entry added here therefore needs a matching entry in the
     * other two arrays.
     */
    public static String[] mData6 = new String[]{
            "图片取直链","视频提取音频","BiliBili封面提取","快手图集下载",
            "抖音图集下载","小红书图集下载","网页图片提取","迅雷快车地址转换"
    };

    // 每个item对应的详细说明
    public static String[] mDtlData6 = new String[]{
            "将图片转为一个网址链接", "从视频中提取音频文件" , "提取BiliBili视频封面图片",
            "快手图集作品图片下载", "抖音图集作品图片下载","小红书图集作品图片下载" ,
            "获取网站中的图片并提取到本地", "将迅雷、快车下载地址转换成真实的下载地址"
    };

    // Item图片
    public static int[] mImgData6 = new int[]{
            R.drawable.phozhilian,R.drawable.videotaudio,R.drawable.bilibilisquare,
            R.drawable.kuaishou,R.drawable.dytj,R.drawable.xhstj,
            R.drawable.webpho,R.drawable.xlkzzl
    };

    public static Page2_6Fragment newInstance() {
        Page2_6Fragment fragment = new Page2_6Fragment();
        // An empty Bundle is attached so getArguments() returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow6;
    public void AutoFlowLayout_6() {
        flow6.setAdapter(new Page2_6Adapter(this,Arrays.asList(mData6)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_6_fragment,container,false);
        FrameLayout frameLayout = view.findViewById(R.id.express_container);
        AdManager.CsjFlow(getActivity(), frameLayout);

        flow6 = view.findViewById(R.id.flow6);
        AutoFlowLayout_6();
        return view;
    }
}
