/*
 * Shows a grid of tiles, one per entry of three parallel static arrays: a title, a one-line
 * description and a drawable. onCreateView inflates the page, keeps its AutoFlowLayout in flow,
 * then calls AutoFlowLayout(), which gives that layout a FlowAdapter built over the titles. The
 * adapter's getView fills one tile by index, and each tile passes a tap or long press to
 * ItemOnClick with its title string.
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

public class Page3_2Fragment extends Fragment {

	/**
	 * Index i here, in mDtlData11 and in mImgData11 describes one tile, so the three arrays must
	 * keep the same length and order, or getView reads a mismatched or out-of-range entry. The
	 * title is also what ItemOnClick receives, so renaming one changes what a tap sends.
	 */
	public static String[] mData11 = new String[]{"情绪诗句", "花语箴言", "网络取名", "早安心语", "晚安心语", "古代情诗", "分手句子", "云音乐热评", "经典台词", "神回复", "助眠白噪音", "指尖音乐",
			"全球实景摄像头", "架子鼓", "流体模拟器", "故事大全", "朋友圈文案", "简说历史", "彩虹屁", "土味情话", "见缝插针", "2048", "色敏测试", "切积木", "魔方",
			"台球", "俄罗斯方块", "解压遥控车", "扫雷", "像素鸟", "躲避小球", "一个都不能死", "喂个大青蛙", "小霸王游戏机", "最强眼力", "贪吃蛇"};
	public static String[] mDtlData11 = new String[]{"随机表达情绪的古诗词", "查询生活常见的花语", "随机取一个好听的名字", "一句励志的话给新的一天注入动力，不定期更新。", "晚安心语一句或暖心或励志的话，不定期更新。", "愿得一心人，白头不相离。", "漫不经心的句子，承载了厚重的情感。不定期更新。","网络云音乐热评精选","海内外经典影视台词","一句神回复惊醒梦中人","想要雨声伴你入睡吗？","日本有一种很美妙的音乐，你知道是什么吗？","全球各地的实景直播","随时随地，使用架子鼓演奏音乐","你想亲手描绘宇宙星河吗？","精选故事大全数据","简单走心的文案句子","一句话形容历史事件。","爱TA就要猛烈的夸TA","甜到腻嘴的土味情话,鸡皮疙瘩掉一地","见缝插针这类游戏老外都叫aa，玩到后面旋转速度和方向都不一定，简直变态","合并相同方块，得到2048的方块获胜！","测试你的眼睛对色彩的敏感度","和切水果那个游戏差不多，划划划","一个可以在手机上玩的强大优美魔方","一个优雅的台球小游戏","经典俄罗斯方块","一款解压的汽车小游戏","经典的扫雷游戏","经典游戏-像素鸟","是男人就坚持30秒","一个别样的跑酷游戏","emmm,一款青蛙吃蚊子的小游戏","包含了众多我们小时候玩过的小霸王游戏机游戏","考反应游戏能通关你就能闪子弹了！","经典重现：贪吃蛇"};
	public static int[] mImgData11 = new int[]{R.drawable.qingxu, R.drawable.huayu, R.drawable.idcon, R.drawable.zaoan,R.drawable.wanan, R.drawable.gdqs, R.drawable.shilian,R.drawable.wyyrp, R.drawable.jdtc, R.drawable.shf,
			R.drawable.baizaoyin,R.drawable.zjyy, R.drawable.sxt,R.drawable.jiazigu, R.drawable.liuti,R.drawable.gushi,R.drawable.pyqtext, R.drawable.jbls, R.drawable.chp,
			R.drawable.saylove, R.drawable.jfcz, R.drawable.erlsb, R.drawable.scmdg, R.drawable.qiejimu, R.drawable.mofang, R.drawable.taiqiu, R.drawable.elsifk, R.drawable.jyqic,R.drawable.saolei,
			R.drawable.xsniao,R.drawable.dbxq,R.drawable.ygdbns,R.drawable.qwwz,R.drawable.xiaobw,R.drawable.yanli,R.drawable.tanchishe};

	private AutoFlowLayout flow;

	/**
	 * Sets an empty Bundle, so getArguments() returns a bundle, not null.
	 */
	public static Page3_2Fragment newInstance() {
		Page3_2Fragment fragment = new Page3_2Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * flow must already be assigned; onCreateView sets it just before calling this.
	 */
	public void AutoFlowLayout() {
		flow.setAdapter(new FlowAdapter(Arrays.asList(mData11)) {
			@SuppressLint("ResourceAsColor")
			@Override
			public View getView(final int position) {
				// Inflated with a null parent, so no layout params are built from the item
				// layout's root attributes.
				@SuppressLint("InflateParams") View v_flow = Page3_2Fragment.this.getLayoutInflater().inflate(R.layout.item_gn, null);
				((TextView) v_flow.findViewById(R.id.tv_title)).setText(mData11[position]);
				((TextView) v_flow.findViewById(R.id.tv_detial)).setText(mDtlData11[position]);
				((ImageView) v_flow.findViewById(R.id.tv_img)).setImageResource(mImgData11[position]);
				LinearLayout item_click = v_flow.findViewById(R.id.item_click); //需要涟漪效果的视图
				ItemOnClick.setRipple(getContext(), item_click, getResources().getColor(R.color.backgroundColor), getResources().getColor(R.color.rippleColor), 0, 0, 0, 0); // 点击涟漪效果
				//点击事件
				item_click.setOnClickListener(v -> ItemOnClick.item_vip(v.getContext(), mData11[position]));
				//长按点赞收藏添加
				item_click.setOnLongClickListener(v -> {
					// Receives the same title as the tap handler, so both gestures refer to one
					// entry.
					ItemOnClick.Like(v.getContext(), mData11[position]);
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
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View root = inflater.inflate(R.layout.page3_2_fragment, container, false);
		flow = root.findViewById(R.id.flow);
		AutoFlowLayout();
		return root;
	}

}
