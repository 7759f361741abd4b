/*
 * Shows the daily tools page as a flow of cards built from three parallel static arrays of titles,
 * descriptions and icons. onCreateView finds the AutoFlowLayout and hands it a DailyToolsAdapter
 * over the titles, and getView fills each card from the arrays at the same position and attaches
 * tap and long-press listeners. The static handlers look the title up again by position and pass
 * it to ItemOnClick, item_1 for a tap and Like for a long press.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.Arrays;
import java.util.List;

public class Page2_1Fragment extends Fragment {
    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static Page2_1Fragment newInstance(){
        Page2_1Fragment fragment = new Page2_1Fragment();
        Bundle bundle = new Bundle();	//创建Bundle对象
        fragment.setArguments(bundle);//通过setArguments()方法设置Bundle对象
        return fragment;
    }
    /**
     * Titles double as the keys handed to ItemOnClick, so renaming one changes what a tap or long
     * press sends. The three arrays hold 18 entries each and must keep the same length and order,
     * since getView reads all of them with one index.
     */
    public static String[]mData1 = {"60秒看世界","倒计时","计算器","刻度尺","指南针","水平仪","电视直播","量角器",
            "翻译","网页源码获取","短网址生成","简易画板","手持弹幕","打字板","时间屏幕","蓝奏云直链解析",
            "历史上的今天","亲戚称呼计算"};
    public static String[]mDtlData1 = {"用一分钟来看看今天世界上都发生了什么","一个倒计时的工具","手机上的计算器","手机屏幕上的简易尺子",
            "帮助你确认当前方位","检测或测量物体是否水平","手机上的看电视直播工具","利用摄像头测量角度","多国语言即时翻译",
            "获取指定网页的页面源代码","缩短网址长度的一个小玩意","小画板，支持画笔颜色和画笔粗细","屏幕跑马灯可设置滚动速度","屏幕文字，支持多个文本与切换风格","屏幕上的文字时钟","蓝奏云下载链接解析工具",
            "历史上的今天都发生了什么","爸爸的妈妈你应该叫什么？"};
    public static int[]mImgData1 = {R.drawable.see_news,R.drawable.daojishi,R.drawable.jisuanqi,R.drawable.rule,
            R.drawable.compass,R.drawable.spiritlevel,R.drawable.tvss,R.drawable.protractor,R.drawable.translation,
            R.drawable.websource,R.drawable.webaddress,R.drawable.drawboad,R.drawable.ledss,R.drawable.daziban,R.drawable.timeclock,
            R.drawable.lancloud,R.drawable.htoday,R.drawable.qinqi};
    /**
     * Assigned in onCreateView, and AutoFlowLayout_1 dereferences it, so that method must run
     * after the assignment.
     */
    private AutoFlowLayout flow1;
    public void AutoFlowLayout_1(){
        // Only the titles go to the adapter; getView fetches descriptions and icons by the same
        // position.
        flow1.setAdapter(new DailyToolsAdapter(this, Arrays.asList(mData1)));
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.page2_1_fragment, container,false);
        flow1=view.findViewById(R.id.flow1);
        AutoFlowLayout_1();
        return view;
    }

    /**
     * A static nested class that holds an explicit fragment reference and uses it for the layout
     * inflater, context and resources when building cards.
     */
    static class DailyToolsAdapter extends FlowAdapter {
        final Page2_1Fragment fragment;

        public DailyToolsAdapter(final Page2_1Fragment fragment, final List list) {
            super(list);
            this.fragment = fragment;
        }

        /**
         * Static, so it needs no adapter instance and works only from the position and the clicked
         * view's context.
         */
        public static boolean onItemLongClick(int n, View view) {
            return itemLongClickAction(n, view);
        }

        public static void onItemClick(int n, View view) {
            itemClickAction(n, view);
        }

        private static void itemClickAction(int n, View view) {
            ItemOnClick.item_1(view.getContext(), Page2_1Fragment.mData1[n]);
        }

        private static boolean itemLongClickAction(int n, View view) {
            ItemOnClick.Like(view.getContext(), Page2_1Fragment.mData1[n]);
            // The long press is handled: releasing the finger opens nothing.
            return true;
        }

        @Override
        public View getView(final int n) {
            // Inflated with no parent, so the item root's layout_ attributes are not applied here.
            final View view = this.fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
            ((TextView)view.findViewById(R.id.tv_title)).setText(Page2_1Fragment.mData1[n]);
            ((ImageView)view.findViewById(R.id.tv_img)).setImageResource(Page2_1Fragment.mImgData1[n]);
            ((TextView)view.findViewById(R.id.tv_detial)).setText(Page2_1Fragment.mDtlData1[n]);
            final LinearLayout linearLayout = view.findViewById(R.id.item_click);
            ItemOnClick.setRipple(this.fragment.getContext(), linearLayout, this.fragment.getResources().getColor(R.color.backgroundColor), this.fragment.getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
            // The 0 passed to both listeners sets this page apart from
            // Page2_2Fragment.SystemToolsAdapter, which passes 1.
            linearLayout.setOnClickListener(new ItemClickListener(n, 0));
            linearLayout.setOnLongClickListener(new ItemLongClickListener(n, 0));
            return view;
        }
    }
}
