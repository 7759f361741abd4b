package com.norvoDor.bin.Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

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
}
