/*
 * Shows the system tools page, with an ad container filled through AdManager above a flow of cards
 * built from three parallel static arrays of titles, icons and descriptions. onCreateView sets up
 * both, and SystemToolsAdapter builds each card from the arrays at its position and wires tap and
 * long-press listeners. The static handlers pass the title at that position to ItemOnClick, item_2
 * for a tap and Like for a long press.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.Arrays;
import java.util.List;

public class Page2_2Fragment extends Fragment {
    public static Page2_2Fragment newInstance(){
        Page2_2Fragment fragment = new Page2_2Fragment();
        Bundle bundle = new Bundle();	//创建Bundle对象
        fragment.setArguments(bundle);//通过setArguments()方法设置Bundle对象
        return fragment;
    }
    /**
     * Ten titles that are also the keys sent to ItemOnClick; mImgData2 and mDtlData2 must keep the
     * same ten positions in the same order, or getView shows mismatched cards or throws for an
     * index past their end.
     */
    public static String[]mData2 = {"应用管理","状态/导航栏","振动器","提取手机壁纸","屏幕坏点检测","查看设备信息","空文件夹清理",
            "视频壁纸","系统字体大小","系统界面调节"};
    public static int[]mImgData2 = {R.drawable.yingyonguanli,R.drawable.zhuangtailan,R.drawable.zhendong,
            R.drawable.bizhi,R.drawable.ssjiance,R.drawable.shebeidetl,R.drawable.kongwenjianjia,R.drawable.spbizhi,
            R.drawable.fontsize,R.drawable.sitting};
    public static String[]mDtlData2 = {"管理手机上的应用，提取安装包等","隐藏或显示状态栏/导航栏操作","打开振动给自己按摩？","提取手机壁纸到文件夹中",
            "屏幕显示异常？检测一下就知道是不是屏幕坏了","查看手机的相关软/硬件信息","100？1000个？10000个？",
            "给你的手机设置一个视频壁纸吗？很炫酷的那种？","修改系统字体大小，变大变小咯","打开系统自带的系统界面演示模式"};

    /**
     * Set in onCreateView before AutoFlowLayout_2 uses it, so calling that method earlier throws
     * on null.
     */
    private AutoFlowLayout flow2;
    public void AutoFlowLayout_2(){
            flow2.setAdapter(new SystemToolsAdapter(this, Arrays.asList(mData2)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.page2_2_fragment, container,false);
        FrameLayout frameLayout=view.findViewById(R.id.express_container);
        // getActivity() returns the attached host here, since onCreateView runs only while the
        // fragment is attached.
        AdManager.CsjFlow(getActivity(),frameLayout);
        flow2=view.findViewById(R.id.flow2);
        AutoFlowLayout_2();
        return view;
    }

    /**
     * Built the same way as Page2_1Fragment.DailyToolsAdapter, but it reads the mData2 arrays and
     * sends taps to ItemOnClick.item_2.
     */
    static class SystemToolsAdapter extends FlowAdapter {
        final Page2_2Fragment fragment;

        public SystemToolsAdapter(final Page2_2Fragment fragment, final List list) {
            super(list);
            this.fragment = fragment;
        }

        public static boolean onItemLongClick(int n, View view) {
            return itemLongClickAction(n, view);
        }

        /**
         * Position n indexes mData2 directly, so it must be below 10.
         */
        public static void onItemClick(int n, View view) {
            itemClickAction(n, view);
        }

        private static void itemClickAction(int n, View view) {
            ItemOnClick.item_2(view.getContext(), Page2_2Fragment.mData2[n]);
        }

        private static boolean itemLongClickAction(int n, View view) {
            ItemOnClick.Like(view.getContext(), Page2_2Fragment.mData2[n]);
            // The long press is handled: releasing the finger opens nothing.
            return true;
        }

        @Override
        public View getView(final int n) {
            // No parent is given, so the item root's layout_ attributes are not applied here.
            final View view = this.fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
            ((TextView)view.findViewById(R.id.tv_title)).setText(Page2_2Fragment.mData2[n]);
            ((TextView)view.findViewById(R.id.tv_detial)).setText(Page2_2Fragment.mDtlData2[n]);
            ((ImageView)view.findViewById(R.id.tv_img)).setImageResource(Page2_2Fragment.mImgData2[n]);
            final LinearLayout linearLayout = view.findViewById(R.id.item_click);
            ItemOnClick.setRipple(this.fragment.getContext(), linearLayout, this.fragment.getResources().getColor(R.color.backgroundColor), this.fragment.getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
            // The 1 passed to both listeners sets this page apart from
            // Page2_1Fragment.DailyToolsAdapter, which passes 0.
            linearLayout.setOnClickListener(new ItemClickListener(n, 1));
            linearLayout.setOnLongClickListener(new ItemLongClickListener(n, 1));
            return view;
        }
    }
}
