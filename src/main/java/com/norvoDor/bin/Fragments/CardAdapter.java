/*
 * Builds one item_gn card per title for a flow layout, filling title, detail text and icon from
 * the same index. The tap area gets a ripple background. A tap passes the card's context and title
 * to the route the owning tab supplies, such as ItemOnClick.item_3, and a long press passes the
 * title to ItemOnClick.Like.
 */
package com.norvoDor.bin.Fragments;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Widget.FlowAdapter;

import java.util.Arrays;
import java.util.function.BiConsumer;

/**
 * The cards of the 图片, 查询 and 腾讯 tabs: title, detail and icon share one index; a tap goes to
 * the tab's route, a long press stores the title as a favourite.
 */
class CardAdapter extends FlowAdapter<String> {
    private final Fragment fragment;
    private final String[] details;
    private final int[] images;
    private final BiConsumer<Context, String> route;

    CardAdapter(Fragment fragment, String[] titles, String[] details, int[] images, BiConsumer<Context, String> route) {
        // The titles become the base item list, so getItem(position) returns the title. details
        // and images are read by the same position and must be at least as long.
        super(Arrays.asList(titles));
        this.fragment = fragment;
        this.details = details;
        this.images = images;
        this.route = route;
    }

    @Override
    public View getView(int position) {
        // Inflated without a parent, so the layout's root layout params are not applied here.
        View view = fragment.getLayoutInflater().inflate(R.layout.item_gn, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getItem(position));
        ((TextView) view.findViewById(R.id.tv_detial)).setText(details[position]);
        ((ImageView) view.findViewById(R.id.tv_img)).setImageResource(images[position]);

        LinearLayout btn = view.findViewById(R.id.item_click);
        // All four corner radii are 0, so the ripple background is a plain rectangle.
        ItemOnClick.setRipple(fragment.getContext(), btn,
                fragment.getResources().getColor(R.color.backgroundColor),
                fragment.getResources().getColor(R.color.rippleColor),
                0, 0, 0, 0);
        // The title is looked up at tap time from the same position the card was built for.
        btn.setOnClickListener(v -> route.accept(v.getContext(), getItem(position)));
        btn.setOnLongClickListener(v -> {
            ItemOnClick.Like(v.getContext(), getItem(position));
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
        return view;
    }
}
