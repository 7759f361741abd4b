/*
 * Passes the dialog and the clicked view to PayCustomPopup.onDialogButtonClick when the selector
 * is 6. For any other selector a click does nothing, so the value given at construction decides
 * whether the button acts at all.
 */
package com.norvoDor.bin.Activitys.Calculator.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norvoDor.bin.Popups.PayCustomPopup;

/**
 * A dialog button's click: 6 closes PayCustomPopup's 常见问题 dialog.
 */
public class DialogButtonClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int which;

    public DialogButtonClickListener(AlertDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 6:
                PayCustomPopup.onDialogButtonClick(dialog, view);
                break;
        }
    }
}
