/*
 * Stand-in for the XPopup library (not served here): the popup's layout centred on the dimmed layer,
 * no wider than getMaxWidth().
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void addContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        content.setClickable(true);
        if (content.getBackground() == null) content.setBackgroundColor(Color.WHITE);
        // When getPopupWidth() is 0, the content is always as wide as getMaxWidth(), whatever
        // width its layout asks for; the library keeps the layout's width and only caps it.
        int width = getPopupWidth() > 0 ? getPopupWidth() : getMaxWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        addView(content, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }
}
