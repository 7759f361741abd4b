/*
 * Stand-in for AndroidPicker's wheel (not served here): a NumberPicker over a list of items, each
 * shown as its text.
 */
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> data = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        String[] texts = new String[data.size()];
        for (int i = 0; i < data.size(); i++) texts[i] = formatItem(i);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /** The text shown for the item at the position. */
    public String formatItem(int position) {
        return String.valueOf(data.get(position));
    }
}
