/*
 * Holds a card position and a page code. On click it passes the position and the view to the
 * static handler for code 0, 1 or 11; any other code makes the click do nothing.
 */
package com.norvoDor.bin.Fragments;

import android.view.View;

/**
 * A card's click: the page code picks whose handler gets the card's position.
 */
class ItemClickListener implements View.OnClickListener {
    private final int position;
    private final int page;

    ItemClickListener(int position, int page) {
        this.position = position;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        switch (page) {
            case 0:
                Page2_1Fragment.DailyToolsAdapter.onItemClick(position, view);
                break;
            case 1:
                Page2_2Fragment.SystemToolsAdapter.onItemClick(position, view);
                break;
            case 11:
                Page3_4FragmentAdapter.openVipItem(position, view);
                break;
        }
    }
}
