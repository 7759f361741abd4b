/*
 * Builds a page of tool tiles from three static arrays that run in parallel: names, short
 * descriptions and drawable ids. When the view is created, the flow layout is looked up and filled
 * through a FlowAdapter over the name list. Each tile's getView reads all three arrays at its
 * position and routes taps and long presses to ItemOnClick with the tile's name. The order is
 * fixed: inflate the page, assign flow, then call AutoFlowLayout().
 */
package com.norvoDor.bin.Fragments;

import android.annotation.SuppressLint;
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

public class Page3_3Fragment extends Fragment {

    /**
     * Position is the only link between a name, its description in mDtlData12 and its icon in
     * mImgData12. Adding, removing or reordering an entry in one array without the other two
     * shifts every later tile or throws ArrayIndexOutOfBoundsException. Being public static, the
     * arrays are shared by all instances of this fragment.
     */
    public static String[] mData12 = new String[]{"扩展名查询", "计算机术语", "金额转大写", "汽车标志大全", "三合一收款码", "一键抠图", "科学计算器", "每日英语", "问答库", "菜谱大全", "经典对联",
            "英汉词典", "文本智能纠错", "艺术二维码", "仿站工具", "图片画质增强", "证件照换底色", "文本审核", "抖音风格文字", "动漫图片放大", "实时汇率换算", "财务数字转换", "人脸相似度", "ACG表情包",
            "番茄时钟", "头像戴口罩", "头像戴圣诞帽", "黑白头像制作", "PDF处理工具"};
    public static String[] mDtlData12 = new String[]{"通用文件扩展名含义查询", "计算机常用缩写术语查询", "金额数字转中文大写", "目前收录欧美车标91款，国产车标100款，日韩车标22款，其他车标11款", "qq微信支付宝收款码在线合并", "抠图从未如此轻松","这是一个比较强大的“计算器”","每日一句经典英语范句","考研？资格证？学历提升？来这里就对了","提供丰富的菜谱家常菜做法大全,全国各地菜谱大全","经典中华文化对联句子","常用英文单词汉语解释","自动识别纠正文本错误","在线生成各种艺术效果的二维码","输入要仿站的地址，自动下载所有JS、CSS、Images等等静态文件并自动打包进行下载。","提高照片的清晰度,大图片处理较慢请耐心等候","支持一键更换底色，省去人工操作的麻烦。","判断内容是否有违禁和低质内容。","生成抖音样式的文字","无损放大动漫图片","根据实时汇率换算各币种价值几何","将数字价格转换为大写汉字的形式","人脸照片相似度对比","生成p站样式的花式表情包","采用番茄工作法来管理时间的时钟","给你的头像戴个花式的口罩吧","给你的头像戴个花式的圣诞帽吧","将你的头像变为黑白色调","合并、拆分、压缩、转换、旋转和解锁PDF文件，以及给PDF文件添加水印的工具等"};
    public static int[] mImgData12 = new int[]{R.drawable.tzmcx, R.drawable.jsjsy, R.drawable.jezdx, R.drawable.qcbz, R.drawable.qrpay, R.drawable.koutu,R.drawable.gjjsq,
            R.drawable.everyday, R.drawable.tiku, R.drawable.cpdaq, R.drawable.duilian, R.drawable.yhcid, R.drawable.wbjc, R.drawable.yserwm, R.drawable.fangzhan, R.drawable.huazhi, R.drawable.zjzds,
            R.drawable.wenbenshenhe, R.drawable.dyfgwz, R.drawable.dongman, R.drawable.sshl, R.drawable.cwzh, R.drawable.lrxsd, R.drawable.acebqb, R.drawable.fqsz, R.drawable.txdkz,
            R.drawable.txdsdm, R.drawable.hbtx, R.drawable.pdfes};

    private AutoFlowLayout flow;

    /**
     * The arguments bundle is empty but present, so later getArguments() calls get a non-null
     * value.
     */
    public static Page3_3Fragment newInstance() {
        Page3_3Fragment fragment = new Page3_3Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws NullPointerException if called before onCreateView has assigned flow.
     */
    public void AutoFlowLayout() {
        flow.setAdapter(new FlowAdapter(Arrays.asList(mData12)) {
            @SuppressLint("ResourceAsColor")
            @Override
            public View getView(final int position) {
                // A null root is passed, so the item layout's root layout_ attributes produce no
                // layout params at inflation.
                @SuppressLint("InflateParams") final View v_flow = Page3_3Fragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
                ((TextView) v_flow.findViewById(R.id.tv_title)).setText(mData12[position]);
                ((TextView) v_flow.findViewById(R.id.tv_detial)).setText(mDtlData12[position]);
                ((ImageView) v_flow.findViewById(R.id.tv_img)).setImageResource(mImgData12[position]);
                LinearLayout item_click = v_flow.findViewById(R.id.item_click); //需要涟漪效果的视图
                // Both colors are read from resources each time a tile view is built.
                ItemOnClick.setRipple(getContext(), item_click, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0); // 点击涟漪效果
                //点击事件
                item_click.setOnClickListener(v -> ItemOnClick.item_vip(v.getContext(), mData12[position]));
                //长按点赞收藏添加
                item_click.setOnLongClickListener(v -> {
                    // The name string, not the index, is what ItemOnClick gets, for taps as well
                    // as long presses.
                    ItemOnClick.Like(v.getContext(), mData12[position]);
                    // The long press is handled: releasing the finger opens nothing.
                    return true;
                });
                return v_flow;//返回每个条目的view，每个条目的xml可以自己写
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment framework adds the returned root to container.
        View root = inflater.inflate(R.layout.page3_3_fragment, container, false);
        flow = root.findViewById(R.id.flow);
        AutoFlowLayout();
        return root;
    }

}
