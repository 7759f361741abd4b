/*
 * Builds one clickable card for each entry of Page2_6Fragment's parallel static arrays, for the
 * flow layout. The title, detail text and icon all come from the same index. A tap hands the title
 * to ItemOnClick.item_6, and a long press hands it to ItemOnClick.Like.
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

class Page2_6Adapter extends FlowAdapter {
    final Page2_6Fragment fragment;
    /**
     * The list is only handed to FlowAdapter. getView reads the fragment's static arrays directly,
     * so those arrays must stay the same length as this list.
     */
    public Page2_6Adapter(Page2_6Fragment fragment, List mData6) {
        super(mData6);this.fragment=fragment;
    }

    @Override
    public View getView(int position) {
        // With a null root, the inflated root view gets no LayoutParams from its XML layout
        // attributes.
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(Page2_6Fragment.mData6[position]);
        ((TextView) view.findViewById(R.id.tv_detial)).setText(Page2_6Fragment.mDtlData6[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(Page2_6Fragment.mImgData6[position]);

        LinearLayout btn = view.findViewById(R.id.item_click);
        ItemOnClick.setRipple(fragment.getContext(),btn
                ,fragment.getResources().getColor(R.color.backgroundColor)
                ,fragment.getResources().getColor(R.color.rippleColor),
                0,0,0,0);
        // Each lambda captures its own position, so the card built for position 3 opens and likes
        // mData6[3].
        btn.setOnClickListener(v -> openItem(position,v));
        btn.setOnLongClickListener(v -> likeItem(position,v));

        return view;
    }

    // 单击事件
    private static void openItem(int position,View view) {
        ItemOnClick.item_6(view.getContext(),Page2_6Fragment.mData6[position]);
    }

    // 收藏事件
    private static boolean likeItem(int position,View view) {
        ItemOnClick.Like(view.getContext(), Page2_6Fragment.mData6[position]);
        // The long press is handled: releasing the finger opens nothing.
        return true;
    }

}
