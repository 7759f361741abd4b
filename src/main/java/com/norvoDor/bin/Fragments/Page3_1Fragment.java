/*
 * Builds a scrolling page of feature cards, one per entry in three parallel static arrays: names,
 * short descriptions and drawable ids, all matched by index. onCreateView inflates the page,
 * stores the flow view and then calls AutoFlowLayout, which hands the flow view an adapter over
 * the names. For each position, the adapter fills a card from all three arrays. Taps and long
 * presses on a card are passed to ItemOnClick along with that card's name.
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

/*
* 功能页数据
* */
public class Page3_1Fragment extends Fragment{

    /**
     * Attaches an empty Bundle; nothing in this class reads arguments back.
     */
    public static Page3_1Fragment newInstance(){
        final Page3_1Fragment fragment = new Page3_1Fragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only in onCreateView, so AutoFlowLayout must not run before the view is created, or it
     * dereferences null.
     */
    private AutoFlowLayout flow;

    //出现版块名称
    public static String[] mData10 = {"年龄变换", "人像动漫化", "电子木鱼", "历史朝代", "视力检测", "摄像头探测",
            "聚合图集解析", "标准体重计算器", "药品说明书", "中药大全", "实时油价", "身份证查询", "IP信息查询",
            "QQ业务跳转", "通用文字识别", "性能悬浮窗", "文字转语音", "语音转文字", "卫星实时数据", "心率测量",
            "3D经脉", "文本差异对比", "CPU天梯图", "桌面CPU天梯图", "显卡天梯图", "配色工具", "在线运行代码", "全景故宫",
            "视频转GIF", "斗图生成器", "反应速度测试", "图片格式转换", "股票计算器", "经纬坐标查询", "安全期计算",
            "GIF分解工具", "表情包制作", "血型遗传规律", "端口检测", "Alexa排名", "whois查询"};

    //版块功能描述
    public static String[] mDtlData10 = {"人脸转换不同年龄段的照片",
            "将人像转为卡通动漫效果", "模拟真实的木鱼，敲击屏幕即可敲木鱼",
            "历史朝代信息在线查阅", "在线测试你的眼睛视力", "酒店防偷拍，查找隐藏摄像头",
            "抖音/快手/小红书/ins/微博/皮皮虾/最右图集下载", "身体质量BMI指数查询",
            "药品说明书一键查询", "中草药特性说明",
            "查询各省份实时油价", "提供身份证详细信息查询", "根据IP地址查询详细信息", "好友/群恢复等快捷跳转",
            "万物皆可识，印刷体/手写体/各国语言", "一个简单的安卓性能监视器",
            "文字转语音，让冰冷的文字活灵活现", "语音转文字，类似微信QQ的转文字功能",
            "GPS/北斗/伽利略卫星等实时数据",
            "在手机上测试你的心率", "你真的了解你的身体吗？",
            "快速比对文本之间的差异，并直观地展现在您面前",
            "CPU性能排行榜，性能对比", "桌面CPU性能排行榜，性能对比",
            "电脑显卡性能排行榜，性能对比", "设计师配色的实用配色工具",
            "在线运行php,c,c++,go,python,java,groovy代码",
            "足不出户带你360度游故宫", "输入开始和截取长度自动生成gif","王境泽,金坷垃,土拔鼠,窃格瓦拉,大帅兄,曾小贤答题,压力大爷","测试你的手指灵敏度",
            "上传图片将其转换到其他可能需要的格式",
            "快速进行计算方便快捷的理财工具计算器", "根据列表查找经纬度或输入地区名",
            "您只要选择相应的日期就可以计算出您的安全期是哪几天!", "有时候gif里面图片很有意思，我们需要其中某个节点图片",
            "自定义输入内容，拖拽文字到表情任意地方！", "根据父亲、母亲的血型和遗传规律，预测宝宝血型是已知准确的方法！",
            "检测常用端口是否打开","网站Alexa全球网站排名查询",
            "查询注册域名Whois信息"};

    //图片预置
    public static int[] mImgData10 = {R.drawable.nlbh, R.drawable.rxkth,
            R.drawable.dzmy, R.drawable.lishicd,
            R.drawable.shilijiance,R.drawable.sxttc,
            R.drawable.jvhejiexi,R.drawable.bmi,
            R.drawable.yaopin,R.drawable.zhongyao,
            R.drawable.youjia,R.drawable.sfzxx,
            R.drawable.ipxx,R.drawable.qqyewu,
            R.drawable.wenzishibie,R.drawable.xncs,
            R.drawable.ttsimg,R.drawable.audio2text,
            R.drawable.gps,R.drawable.xinlv,
            R.drawable.jingmai,R.drawable.chayi,
            R.drawable.cpuu, R.drawable.zmcpu,
            R.drawable.xkttt, R.drawable.peise,
            R.drawable.zxyxdm,R.drawable.gug,
            R.drawable.vtogif,R.drawable.dtscq,
            R.drawable.fysdccs,R.drawable.tupgszh,
            R.drawable.gpjsq,R.drawable.jwdu,
            R.drawable.anquanqi,R.drawable.gifff,
            R.drawable.bqbzz,R.drawable.xuexing,
            R.drawable.dkjc,R.drawable.wzpmcx,
            R.drawable.ymxxcx};

    /**
     * Replaces any previous adapter on each call, rebuilding every card from the static arrays.
     */
    public void AutoFlowLayout(){
        // The adapter's positions run over mData10 only; if the description or image array were
        // shorter, getView would throw ArrayIndexOutOfBoundsException at the first missing index.
        flow.setAdapter(new FlowAdapter(Arrays.asList(mData10)) {
            @Override
            public View getView(int pos) {
                // Inflated without a parent, so the card's size and placement come from the flow
                // layout rather than from root layout parameters.
                final View view = getLayoutInflater().inflate(R.layout.item_gn, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(mData10[pos]);
                ((TextView) view.findViewById(R.id.tv_detial)).setText(mDtlData10[pos]);
                ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(mImgData10[pos]);

                LinearLayout click = view.findViewById(R.id.item_click);
                // Colours are resolved from resources for each card, so every card starts with the
                // background colour and shows the ripple colour when touched.
                ItemOnClick.setRipple(getContext(), click,
                        getResources().getColor(R.color.backgroundColor),
                        getResources().getColor(R.color.rippleColor),
                        0,
                        0,
                        0,
                        0);

                // The visible name string is the only thing passed on a tap, so renaming an entry
                // in mData10 also changes what item_vip receives to pick the action.
                click.setOnClickListener(v -> ItemOnClick.item_vip(v.getContext(), mData10[pos]));
                // The long press is handled: releasing the finger opens nothing.
                click.setOnLongClickListener(v -> {
                    // Uses the same name key as the tap handler, so both gestures refer to the
                    // same entry.
                    ItemOnClick.Like(v.getContext(), mData10[pos]);
                    return true;
                });

                return view;
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment's host adds the returned view to the container
        // itself.
        final View view = inflater.inflate(R.layout.page3_1_fragment, container, false);

        flow = view.findViewById(R.id.flow);
        // Runs only after flow is assigned above, which the adapter setup needs.
        AutoFlowLayout();

        return view;
    }
}
