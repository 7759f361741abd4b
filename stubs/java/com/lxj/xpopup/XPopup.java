/*
 * Stand-in for the XPopup library (not served here): a small working replacement on Android views,
 * with only the members the app calls.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.SimplePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean value) {
            dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            dismissOnTouchOutside = value;
            return this;
        }

        /** Kept for the callers; the stand-in's popups are always views in the activity's window. */
        public Builder isViewMode(boolean value) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }

        public BasePopupView asLoading(String title) {
            return asCustom(new SimplePopupView(context).loading(title));
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener listener) {
            return asCustom(new SimplePopupView(context).confirm(title, content, listener));
        }

        public BasePopupView asCenterList(String title, String[] items, OnSelectListener listener) {
            return asCustom(new SimplePopupView(context).centerList(title, items, listener));
        }
    }
}
