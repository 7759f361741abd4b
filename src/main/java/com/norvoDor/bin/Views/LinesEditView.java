/*
 * A vertical layout whose EditText fills the space above a right-aligned count line. Every text
 * change runs showCount(), which recomputes the whole count from the current text.
 * setIgnoreCnOrEn() switches the counting rule and refreshes the count at once.
 */
package com.norvoDor.bin.Views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvoDor.bin.R;

/**
 * A multi-line text editor with its count below: the characters, and the lines of the text.
 */
public class LinesEditView extends LinearLayout {
    private final EditText content;
    private final TextView count;
    /** True: every character counts one; false: a Latin character (ASCII) counts half a Chinese one. */
    private boolean ignoreCnOrEn = true;

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, used for all the padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content = new EditText(context);
        content.setGravity(Gravity.TOP | Gravity.START);
        content.setBackground(null);
        content.setPadding(pad, pad, pad, pad);
        content.setHint(R.string.lines_hint);
        // Height 0 with weight 1 lets the editor take all the height the count line leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        count = new TextView(context);
        count.setGravity(Gravity.END);
        count.setPadding(pad, 0, pad, pad / 2);
        addView(count, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        showCount();
    }

    public void setIgnoreCnOrEn(boolean ignore) {
        ignoreCnOrEn = ignore;
        showCount();
    }

    public void setContentTextColor(int color) {
        content.setTextColor(color);
    }

    public void setContentText(String text) {
        content.setText(text);
        // setText already refreshes the count through the watcher; the cursor then goes to the
        // end.
        content.setSelection(content.length());
    }

    public String getContentText() {
        return content.getText().toString();
    }

    private void showCount() {
        String text = content.getText().toString();
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            // With the switch off, "ab中" sums 0.5 + 0.5 + 1 = 2; the test is per UTF-16 unit, so a
            // character outside the BMP counts twice.
            length += text.charAt(i) < 128 && !ignoreCnOrEn ? 0.5 : 1;
        }
        // The -1 limit keeps trailing empty parts, so "a\n" counts 2 lines; empty text is set to 0
        // because split would give 1.
        int lines = text.isEmpty() ? 0 : text.split("\n", -1).length;
        // Math.round turns a half up, so 2.5 shows as 3.
        count.setText(getContext().getString(R.string.lines_count, Math.round(length), lines));
    }
}
