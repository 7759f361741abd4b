/*
 * Turns each index of Page2_7Fragment's three static arrays into a card in the flow layout, taking
 * the title, description and icon from that index. Tapping sends the title to ItemOnClick.item_7,
 * and a long press sends it to ItemOnClick.Like.
 */
package com.norvoDor.bin.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.List;

class Page2_7Adapter extends FlowAdapter {
    final Page2_7Fragment fragment;
    public Page2_7Adapter(Page2_7Fragment fragment, List mData7) {
        super(mData7);
        this.fragment = fragment;
    }
    @Override
    public View getView(int position) {
        // Each call inflates a fresh view rather than reusing one. The null root means the item's
        // root layout attributes produce no LayoutParams here.
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(Page2_7Fragment.mData7[position]);
        ((TextView) view.findViewById(R.id.tv_detial)).setText(Page2_7Fragment.mDtlData7[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(Page2_7Fragment.mImgData7[position]);

        LinearLayout btn = view.findViewById(R.id.item_click);
        ItemOnClick.setRipple(fragment.getContext(),btn
                ,fragment.getResources().getColor(R.color.backgroundColor)
                ,fragment.getResources().getColor(R.color.rippleColor),
                0,0,0,0);
        // The lambda keeps the position this view was built for; for example, position 11 maps to
        // the last of the twelve titles.
        btn.setOnClickListener(v -> openItem(position,v));
        btn.setOnLongClickListener(v -> likeItem(position,v));

        return view;
    }

    // 单击事件
    private static void openItem(int position,View view) {
        ItemOnClick.item_7(view.getContext(),Page2_7Fragment.mData7[position]);
    }

    // 收藏事件
    private static boolean likeItem(int position,View view) {
        ItemOnClick.Like(view.getContext(), Page2_7Fragment.mData7[position]);
        // The long press is handled: releasing the finger opens nothing.
        return true;
    }

}
