/*
 * Keeps a context, a result list and a selector. On a long press with selector 2 it returns the
 * result of VerseCardAdapter.copyContentOnLongClick, which copies entry 0's content; other
 * selectors copy nothing and return false.
 */
package com.norvoDor.bin.OnClick;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The long presses on the result cards that copy the card's text: the int says whose card it is.
 */
class CopyOnLongClickListener implements View.OnLongClickListener {
    private final Context context;
    private final ArrayList arrayList;
    private final int which;

    CopyOnLongClickListener(Context context, ArrayList arrayList, int which) {
        this.context = context;
        this.arrayList = arrayList;
        this.which = which;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (which) {
            case 2:
                return ItemOnClick.MoodVerseAnswer.VerseCardAdapter.copyContentOnLongClick(context, arrayList, view);
            default:
                return false;
        }
    }
}
