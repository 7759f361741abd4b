package com.norvoDor.bin.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.List;

class Page2_3Adapter extends FlowAdapter {
    final Page2_3Fragment fragment;
    public Page2_3Adapter(Page2_3Fragment fragment, List mData3) {
        super(mData3);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(Page2_3Fragment.mData3[position]);
        ((TextView) view.findViewById(R.id.tv_detial)).setText(Page2_3Fragment.mDtlData3[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(Page2_3Fragment.mImgData3[position]);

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
        ItemOnClick.item_3(view.getContext(),Page2_3Fragment.mData3[position]);
    }

    // 收藏事件
    private static boolean likeItem(int position,View view) {
        ItemOnClick.Like(view.getContext(), Page2_3Fragment.mData3[position]);
        return false;
    }

}
