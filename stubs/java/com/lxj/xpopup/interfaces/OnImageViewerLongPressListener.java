/*
 * Stand-in for the XPopup library (not served here).
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** A long press on the picture the image viewer shows, with that picture's position. */
public interface OnImageViewerLongPressListener {
    void onLongPressed(BasePopupView popupView, int position);
}
