/*
 * Stand-in for the XPopup library (not served here).
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
