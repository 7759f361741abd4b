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
 * Builds one card per title in flow1. Position n indexes all three parallel arrays of
 * Page2_1Fragment.
 */
class Page2_1Fragment$1 extends FlowAdapter {
    final Page2_1Fragment fragment;

    public Page2_1Fragment$1(final Page2_1Fragment fragment, final List list) {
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
        // Each title is also the key handed to ItemOnClick on click and long press. Renaming a
        // title changes what those calls receive.
        ItemOnClick.item_1(view.getContext(), Page2_1Fragment.mData1[n]);
    }

    private static boolean itemLongClickAction(int n, View view) {
        ItemOnClick.Like(view.getContext(), Page2_1Fragment.mData1[n]);
        // The long press is handled: releasing the finger opens nothing.
        return true;
    }

    @Override
    public View getView(final int n) {
        // Inflated without a parent, so the layout_ attributes on the item root are dropped.
        final View inflate = this.fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView)inflate.findViewById(R.id.tv_title)).setText(Page2_1Fragment.mData1[n]);
        ((ImageView)inflate.findViewById(R.id.tv_img)).setImageResource(Page2_1Fragment.mImgData1[n]);
        ((TextView)inflate.findViewById(R.id.tv_detial)).setText(Page2_1Fragment.mDtlData1[n]);
        final LinearLayout linearLayout = inflate.findViewById(R.id.item_click);
        ItemOnClick.setRipple(this.fragment.getContext(), linearLayout, this.fragment.getResources().getColor(R.color.backgroundColor), this.fragment.getResources().getColor(R.color.rippleColor), 0, 0, 0, 0);
        // The 0 passed to both listeners sets this page apart from Page2_2Fragment$1, which passes
        // 1.
        linearLayout.setOnClickListener(new ItemClickListener(n, 0));
        linearLayout.setOnLongClickListener(new ItemLongClickListener(n, 0));
        return inflate;
    }
}
