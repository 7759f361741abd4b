/*
 * Stand-in for AndroidPicker (not served here): a dialog with a title, a wheel of options and the
 * buttons 取消 / 确定; 确定 hands the option on the wheel to the listener.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public class OptionPicker extends Dialog {
    private final TextView title;
    private final WheelView wheelView;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        body.addView(title);
        wheelView = new WheelView(activity);
        body.addView(wheelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dismiss();
            int position = wheelView.getValue();
            if (listener != null) listener.onOptionPicked(position, wheelView.getItem(position));
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        body.addView(buttons);
        setContentView(body);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** The wheel's width in dp. */
    public void setBodyWidth(int width) {
        wheelView.getLayoutParams().width = (int) (width * getContext().getResources().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) wheelView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
    }

    public void setData(List<?> data) {
        wheelView.setData(data);
    }

    public void setDefaultPosition(int position) {
        wheelView.setValue(position);
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    public WheelView getWheelView() {
        return wheelView;
    }
}
