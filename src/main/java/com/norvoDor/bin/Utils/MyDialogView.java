/*
 * Builds dialogs on the context given to the constructor. One is an alert that shows text and
 * copies it to the clipboard. The other is a bottom sheet that collects one line of input and
 * returns it through InputCallback.
 */
package com.norvoDor.bin.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norvoDor.bin.R;

/**
 * The app's small dialogs.
 */
public class MyDialogView {
    private final Context context;

    public MyDialogView(Context context) {
        this.context = context;
    }

    /** Shows the text with a button that copies it. */
    public void CopyDialog(String title, String content) {
        // The copy button puts the whole content on the clipboard as plain text labelled
        // "clipboard" and then shows a toast through Tkshow. The close button has no listener and
        // just dismisses.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("复制", (dialog, which) -> {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", content));
                    Tkshow.toast("已复制到剪切板");
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /** What the user typed in a bottom input dialog. */
    public interface InputCallback {
        void onInput(String text);
    }

    /** A bottom sheet with a title and an input field; 确定 hands the typed text on and closes it. */
    public void BottomDia(String title, String hint, InputCallback callback) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Inflated with a null parent, because setContentView below places it in the sheet's own
        // container.
        View sheet = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input, null);
        ((TextView) sheet.findViewById(R.id.bottom_title)).setText(title);
        EditText input = sheet.findViewById(R.id.bottom_input);
        input.setHint(hint);
        // The dialog closes before the callback runs, and the text is passed as typed, even when
        // empty. Closing the sheet any other way never calls the callback.
        sheet.findViewById(R.id.bottom_ok).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onInput(input.getText().toString());
        });
        dialog.setContentView(sheet);
        dialog.show();
    }
}
