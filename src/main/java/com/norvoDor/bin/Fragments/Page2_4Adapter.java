package com.norvoDor.bin.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.List;

class Page2_4Adapter extends FlowAdapter {
    final Page2_4Fragment fragment;
    public Page2_4Adapter(Page2_4Fragment fragment, List mData4) {
        super(mData4);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(Page2_4Fragment.mData4[position]);
        ((TextView) view.findViewById(R.id.tv_detial)).setText(Page2_4Fragment.mDtlData4[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(Page2_4Fragment.mImgData4[position]);

        LinearLayout btn = view.findViewById(R.id.item_click);
        ItemOnClick.setRipple(fragment.getContext(),btn
                ,fragment.getResources().getColor(R.color.backgroundColor)
                ,fragment.getResources().getColor(R.color.rippleColor),
                0,0,0,0);
        btn.setOnClickListener(v -> openItem(position,v));
        btn.setOnLongClickListener(v -> likeItem(position,v));

        return view;
    }

    // 单击事件
    private static void openItem(int position,View view) {
        ItemOnClick.item_4(view.getContext(),Page2_4Fragment.mData4[position]);
    }

    // 收藏事件
    private static boolean likeItem(int position,View view) {
        ItemOnClick.Like(view.getContext(), Page2_4Fragment.mData4[position]);
        return false;
    }

}
