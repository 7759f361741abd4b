/*
 * Supplies the fifteen entries of this tab and shows them in flow8 through Page2_8Adapter.
 * onCreateView inflates the page, hands the express_container frame to AdManager.CsjFlow, and then
 * binds the flow layout. The arrays are static, so every instance and both adapter callbacks share
 * them.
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

public class Page2_8Fragment extends Fragment {
    public static String[] mData8 = new String[]{
            "舔狗日记","随机笑话","支付宝到账音","拆字","金属探测器","随机一文",
            "随机数生成","做决定/转盘","网速测试","噪音测量","正则大全",
            "今天吃什么","字数统计","数字文物馆","房贷计算器"
    };

    /**
     * Declared before mDtlData8 but indexed the same way: mImgData8[i] is the icon for mData8[i].
     * For example, index 14 pairs the last title with the last icon.
     */
    public static int[] mImgData8 = new int[]{
            R.drawable.tgrji,R.drawable.sjxiaohua,R.drawable.pay_zfb,R.drawable.chaizi,
            R.drawable.jstance,R.drawable.sjwebzhang,R.drawable.suijinum,R.drawable.zhuanpan,
            R.drawable.speed,R.drawable.zaoyinimg,R.drawable.zhengze,R.drawable.chisheme,
            R.drawable.zstji,R.drawable.szbwg,R.drawable.fdjsq

    };

    public static String[] mDtlData8 = new String[]{
            "每日一篇舔狗日记", "随机一条笑话逗你乐" , "支付宝到账500万，哈哈哈", "一个字拆成n个字，自己试一下就知道了",
            "探宝神器，哈哈哈", "随机给你一篇文章小故事之类的", "随机数字生成", "选择困难症？我来帮帮你",
            "你家装千兆宽带了吗？", "环境吵不吵，我比你清楚", "常用正则大全",
            "我来帮你想想今天吃什么", "在线统计字数，在线排版", "故宫博物院数字文物库网站中的资源",
            "我们可以使用对比工具合理选择一款适合自己的方式！"

    };

    public static Page2_8Fragment newInstance() {
        Page2_8Fragment fragment = new Page2_8Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private AutoFlowLayout flow8;
    public void AutoFlowLayout_8() {
        // Arrays.asList wraps mData8 without copying it. The adapter's list and the array that
        // getView reads are therefore the same fifteen strings.
        flow8.setAdapter(new Page2_8Adapter(this,Arrays.asList(mData8)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page2_8_fragment,container,false);
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        FrameLayout frameLayout = view.findViewById(R.id.express_container);
        AdManager.CsjFlow(getActivity(), frameLayout);

        flow8 = view.findViewById(R.id.flow8);
        AutoFlowLayout_8();
        return view;
    }
}
