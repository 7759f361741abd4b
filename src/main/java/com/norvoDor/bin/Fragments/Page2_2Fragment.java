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

public class Page2_2Fragment extends Fragment {
    public static Page2_2Fragment newInstance(){
        Page2_2Fragment fragment = new Page2_2Fragment();
        Bundle bundle = new Bundle();	//创建Bundle对象
        fragment.setArguments(bundle);//通过setArguments()方法设置Bundle对象
        return fragment;
    }
    /**
     * mData2, mImgData2 and mDtlData2 are parallel, with 10 entries each. Adding an item means
     * adding to all three at the same index.
     */
    public static String[]mData2 = {"应用管理","状态/导航栏","振动器","提取手机壁纸","屏幕坏点检测","查看设备信息","空文件夹清理",
            "视频壁纸","系统字体大小","系统界面调节"};
    public static int[]mImgData2 = {R.drawable.yingyonguanli,R.drawable.zhuangtailan,R.drawable.zhendong,
            R.drawable.bizhi,R.drawable.ssjiance,R.drawable.shebeidetl,R.drawable.kongwenjianjia,R.drawable.spbizhi,
            R.drawable.fontsize,R.drawable.sitting};
    public static String[]mDtlData2 = {"管理手机上的应用，提取安装包等","隐藏或显示状态栏/导航栏操作","打开振动给自己按摩？","提取手机壁纸到文件夹中",
            "屏幕显示异常？检测一下就知道是不是屏幕坏了","查看手机的相关软/硬件信息","100？1000个？10000个？",
            "给你的手机设置一个视频壁纸吗？很炫酷的那种？","修改系统字体大小，变大变小咯","打开系统自带的系统界面演示模式"};

    private AutoFlowLayout flow2;
    public void AutoFlowLayout_2(){
            // The card count follows mData2, so an image or description array that is shorter
            // fails when its card is built.
            flow2.setAdapter(new Page2_2Fragment$1(this, Arrays.asList(mData2)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.page2_2_fragment, container,false);
        FrameLayout frameLayout=(FrameLayout)view.findViewById(R.id.express_container);
        // Fills express_container through AdManager using the hosting activity. This runs again on
        // every view creation.
        AdManager.CsjFlow(getActivity(),frameLayout);
        flow2=(AutoFlowLayout)view.findViewById(R.id.flow2);
        // Runs only after flow2 is found, because the adapter needs the inflated layout.
        AutoFlowLayout_2();
        return view;
    }
}
