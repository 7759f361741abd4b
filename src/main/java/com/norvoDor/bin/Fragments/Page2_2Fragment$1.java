package com.norvoDor.bin.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.List;

/**
 * Builds cards for flow2. Position n must be a valid index into mData2, mDtlData2 and mImgData2.
 */
class Page2_2Fragment$1 extends FlowAdapter {
    final Page2_2Fragment fragment;

    public Page2_2Fragment$1(final Page2_2Fragment fragment, final List list) {
        super(list);
        this.fragment = fragment;
    }

    public static boolean onItemLongClick(int n, View view) {
        return itemLongClickAction(n, view);
    }

    public static void onItemClick(int n, View view) {
        itemClickAction(n, view);
    }

    private static void itemClickAction(int n, View view) {
        // Routes through item_2 with the title text as the key, so a card's label and its action
        // must stay in step.
        ItemOnClick.item_2(view.getContext(), Page2_2Fragment.mData2[n]);
    }

    private static boolean itemLongClickAction(int n, View view) {
        ItemOnClick.Like(view.getContext(), Page2_2Fragment.mData2[n]);
        // The long press is handled: releasing the finger opens nothing.
        return true;
    }

    @Override
    public View getView(final int n) {
        // With a null parent, the inflated root loses its layout_ attributes.
        final View inflate = this.fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView)inflate.findViewById(R.id.tv_title)).setText(Page2_2Fragment.mData2[n]);
        ((TextView)inflate.findViewById(R.id.tv_detial)).setText(Page2_2Fragment.mDtlData2[n]);
        ((ImageView)inflate.findViewById(R.id.tv_img)).setImageResource(Page2_2Fragment.mImgData2[n]);
        final LinearLayout linearLayout = inflate.findViewById(R.id.item_click);
        ItemOnClick.setRipple(this.fragment.getContext(), linearLayout, this.fragment.getResources().getColor(R.color.backgroundColor), this.fragment.getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        // The 1 passed to both listeners sets this page apart from Page2_1Fragment$1, which passes
        // 0.
        linearLayout.setOnClickListener(new ItemClickListener(n, 1));
        linearLayout.setOnLongClickListener(new ItemLongClickListener(n, 1));
        return inflate;
    }
}
