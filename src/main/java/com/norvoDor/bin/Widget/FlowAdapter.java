/*
 * A base adapter that holds the caller's list by reference; subclasses build one view per
 * position.
 */
package com.norvoDor.bin.Widget;

import android.view.View;

import java.util.List;

/**
 * Makes the views of an AutoFlowLayout, one for each item of the list.
 */
public abstract class FlowAdapter<T> {
    private final List<T> list;

    public FlowAdapter(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        // A null list counts as empty, so setAdapter adds no views.
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public abstract View getView(int position);
}
