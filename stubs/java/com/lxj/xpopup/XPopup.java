/*
 * Stand-in for the XPopup library (not served here): a small working replacement on Android views,
 * with only the members the app calls.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.impl.SimplePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.Collections;
import java.util.List;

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

        /**
         * The library's asLoading returns a LoadingPopupView and takes a CharSequence title, and
         * its asConfirm and asCenterList return a ConfirmPopupView and a CenterListPopupView; this
         * stub gives each one only as a BasePopupView and takes String titles.
         */
        public BasePopupView asLoading(String title) {
            return asCustom(new SimplePopupView(context).loading(title));
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener listener) {
            return asCustom(new SimplePopupView(context).confirm(title, content, listener));
        }

        public BasePopupView asCenterList(String title, String[] items, OnSelectListener listener) {
            return asCustom(new SimplePopupView(context).centerList(title, items, listener));
        }

        /** The image viewer on one picture. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, SmartGlideImageLoader imageLoader) {
            return asImageViewer(srcView, 0, Collections.singletonList(url), null, imageLoader);
        }

        /** The image viewer on a list of pictures, opened at currentPosition. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener, SmartGlideImageLoader imageLoader) {
            ImageViewerPopupView popup = new ImageViewerPopupView(context, srcView, currentPosition, urls, srcViewUpdateListener, imageLoader);
            asCustom(popup);
            return popup;
        }
    }
}
