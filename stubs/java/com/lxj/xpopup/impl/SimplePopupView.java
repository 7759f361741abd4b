/*
 * Stand-in for the XPopup library (not served here): the built-in popups (loading, confirm, centre
 * list) as one centred card of plain views.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class SimplePopupView extends BasePopupView {
    private final LinearLayout card;

    public SimplePopupView(Context context) {
        super(context);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setClickable(true);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void addContent() {
        addView(card, new FrameLayout.LayoutParams(getMaxWidth(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView text(CharSequence value, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.rgb(34, 34, 34));
        view.setPadding(0, dp(6), 0, dp(6));
        card.addView(view);
        return view;
    }

    public SimplePopupView loading(String title) {
        card.setGravity(Gravity.CENTER);
        card.addView(new ProgressBar(getContext()));
        if (title != null) text(title, 15).setGravity(Gravity.CENTER);
        return this;
    }

    public SimplePopupView confirm(String title, String content, OnConfirmListener listener) {
        text(title, 18);
        text(content, 15);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        card.addView(buttons);
        return this;
    }

    public SimplePopupView centerList(String title, String[] items, OnSelectListener listener) {
        if (title != null) text(title, 18);
        for (int i = 0; i < items.length; i++) {
            int position = i;
            TextView row = text(items[i], 15);
            row.setPadding(0, dp(10), 0, dp(10));
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onSelect(position, items[position]);
            });
        }
        return this;
    }
}
