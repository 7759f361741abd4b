/*
 * Builds each converter item view by position from the fragment's three static arrays and wires
 * its click and long-click listeners. The static helpers turn a position into its title and pass
 * that to the click handlers, using the clicked view's context.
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

/**
 * Page3_4Fragment 的 FlowAdapter
 */
class Page3_4FragmentAdapter extends FlowAdapter {

    /**
     * Supplies the layout inflater, context and resources for every item view.
     */
    final Page3_4Fragment fragment;

    public Page3_4FragmentAdapter(Page3_4Fragment fragment , List<?> titles) {
        super(titles);
        this.fragment = fragment;
    }

    /**
     * Only the title at position i is passed on, so i must be a valid index into the title array.
     */
    public static void openVipItem(int i , View view){ //跳转对应会员功能代码
        ItemOnClick.item_vip(
                view.getContext(),
                Page3_4Fragment.mData13[i]
        );
    }

    /**
     * Returns true: the long click is handled, releasing the finger opens nothing.
     */
    public static boolean likeItemLongClick(int i , View view){ //收藏功能
       ItemOnClick.Like(view.getContext() , Page3_4Fragment.mData13[i]);
       return true;
    }

    @Override
    public View getView(int i) {
        // Inflated with no parent, so the caller decides where the returned view is placed.
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn,null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(Page3_4Fragment.mData13[i]);
        TextView tv_detial = view.findViewById(R.id.tv_detial);
        // Detail and icon use the same i as the title, which is why the three arrays must share
        // one order.
        tv_detial.setText(Page3_4Fragment.mDtlData13[i]);
        ImageView tv_img = view.findViewById(R.id.tv_img);
        tv_img.setImageResource(Page3_4Fragment.mImgData13[i]);

        LinearLayout item_click = view.findViewById(R.id.item_click);
        //动态设置加载水波纹
        ItemOnClick.setRipple(fragment.getContext(),
                item_click,
                fragment.getResources().getColor(R.color.backgroundColor),
                fragment.getResources().getColor(R.color.rippleColor),
                0, 0, 0, 0
        );
        item_click.setOnClickListener(new ItemClickListener(i,11));
        item_click.setOnLongClickListener(new ItemLongClickListener(i,11));
        return view;
    }
}
