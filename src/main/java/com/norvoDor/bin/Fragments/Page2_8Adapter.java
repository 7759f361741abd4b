/*
 * Renders Page2_8Fragment's fifteen tools as cards for the flow layout, reading the title, detail
 * and icon at the same position. A click forwards the title to ItemOnClick.item_8, and a long
 * click forwards it to ItemOnClick.Like.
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

class Page2_8Adapter extends FlowAdapter {
    final Page2_8Fragment fragment;
    /**
     * Only the list goes to FlowAdapter. The fragment reference supplies the inflater, context and
     * resources that getView uses.
     */
    public Page2_8Adapter(Page2_8Fragment fragment, List mData8) {
        super(mData8);
        this.fragment = fragment;
    }
    @Override
    public View getView(int position) {
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(Page2_8Fragment.mData8[position]);
        ((TextView) view.findViewById(R.id.tv_detial)).setText(Page2_8Fragment.mDtlData8[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(Page2_8Fragment.mImgData8[position]);

        LinearLayout btn = view.findViewById(R.id.item_click);
        // The background and ripple colours come from the fragment's resources, so getView needs
        // the fragment to be attached to a context.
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
        // mData8[position] is the only value passed on, so the title text itself identifies the
        // chosen tool.
        ItemOnClick.item_8(view.getContext(),Page2_8Fragment.mData8[position]);
    }

    // 收藏事件
    private static boolean likeItem(int position,View view) {
        ItemOnClick.Like(view.getContext(), Page2_8Fragment.mData8[position]);
        // The long press is handled: releasing the finger opens nothing.
        return true;
    }

}
