/*
 * Holds a card position and a page code. On a long press it returns whatever the handler for code
 * 0, 1 or 11 returns, which decides whether the press is consumed; any other code returns false
 * and leaves the press unconsumed.
 */
package com.norvoDor.bin.Fragments;

import android.view.View;

/**
 * A card's long press: the page code picks whose handler gets the card's position.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    private final int position;
    private final int page;

    ItemLongClickListener(int position, int page) {
        this.position = position;
        this.page = page;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (page) {
            case 0:
                return Page2_1Fragment.DailyToolsAdapter.onItemLongClick(position, view);
            case 1:
                return Page2_2Fragment.SystemToolsAdapter.onItemLongClick(position, view);
            case 11:
                return Page3_4FragmentAdapter.likeItemLongClick(position, view);
            default:
                return false;
        }
    }
}
