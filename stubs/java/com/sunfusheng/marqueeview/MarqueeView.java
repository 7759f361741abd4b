/*
 * Stand-in for the MarqueeView library (not served here): a ViewFlipper of one-line texts that
 * flips to the next text every three seconds while flipping.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Nothing to flip to while there is no text. */
    @Override
    public void showNext() {
        if (getChildCount() > 0) super.showNext();
    }

    /** Shows the texts, one at a time, from the first. */
    public void startWithList(List<? extends CharSequence> texts) {
        // Flipping is not started here, while the library's startWithList starts it itself when
        // there is more than one text.
        removeAllViews();
        for (CharSequence text : texts) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setSingleLine();
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line);
        }
    }
}
