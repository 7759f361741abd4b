/*
 * Lists twelve text and conversion tools as parallel static arrays and displays them through
 * Page2_7Adapter in the flow7 layout. Unlike the neighbouring pages, it fills no
 * express_container. onCreateView only inflates the layout, finds flow7 and sets the adapter.
 */
package com.norvoDor.bin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.AutoFlowLayout;

import java.util.Arrays;

public class Page2_7Fragment extends Fragment {
    public static String[] mData7 = new String[]{
            "摩斯电码","Base64加解密","RC4加解密","数字转上下标","特殊文本生成","迷你英文生成",
            "UTF-8转码","进制转换","色值转换","藏头诗生成","鬼畜字符生成","Wordpress主题嗅探"
    };
    /**
     * Entry i describes mData7[i]. All three arrays hold twelve entries and must keep that count
     * in step, since the adapter reads them at the same position.
     */
    public static String[] mDtlData7 = new String[]{
            "明码/摩斯电码互转", "Base64加解密操作", "RC4加解密操作", "将数字转成那种很小的数字",
            "将给定的文本生成花里胡哨各种样式","将英文转成那种很小的英文","UTF-8/中文互相转码","十进制/二进制/八进制/十六进制转换",
            "RGB颜色值与十六进制颜色码转换工具","选择要生成的模式: 诗词字数: 五言 七言",
            "生成具有跳出5界魔力的鬼畜字符","有时看到别人的博客很漂亮，想要知道对方使用的是什么主题？"
    };
    public static int[] mImgData7 = new int[]{
            R.drawable.dianma,R.drawable.bas64img,R.drawable.rceimg,R.drawable.numsxb,R.drawable.tstext,
            R.drawable.miniyw,R.drawable.utf8zhuanma,R.drawable.jzzhuanhuan,R.drawable.rgbor,R.drawable.cts,
            R.drawable.zifu,R.drawable.wordpress

    };

    public static Page2_7Fragment newInstance() {
        Page2_7Fragment fragment = new Page2_7Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow7;
    public void AutoFlowLayout_7() {
        // A new adapter is built on each call. flow7 is null until onCreateView has run, so
        // calling this earlier throws.
        flow7.setAdapter(new Page2_7Adapter(this,Arrays.asList(mData7)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_7_fragment,container,false);
        flow7 = view.findViewById(R.id.flow7);
        AutoFlowLayout_7();
        return view;
    }
}
