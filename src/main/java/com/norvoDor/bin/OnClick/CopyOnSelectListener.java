/*
 * Forwards a list-popup row tap to OilPriceAnswer.copyToClipboard, with the row's position and
 * text, when the selector is 5. Any other selector ignores the tap.
 */
package com.norvoDor.bin.OnClick;

import android.content.Context;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * The row taps of the result lists that copy the row: the int says whose list it is.
 */
class CopyOnSelectListener implements OnSelectListener {
    private final Context context;
    private final int which;

    CopyOnSelectListener(Context context, int which) {
        this.context = context;
        this.which = which;
    }

    @Override
    public void onSelect(int position, String text) {
        switch (which) {
            case 5:
                ItemOnClick.OilPriceAnswer.copyToClipboard(context, position, text);
                break;
        }
    }
}
