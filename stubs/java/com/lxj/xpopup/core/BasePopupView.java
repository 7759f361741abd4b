/*
 * Stand-in for the XPopup library (not served here): a popup is a dimmed full-window layer on the
 * activity's decor view holding the popup's own layout.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) dismiss();
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return keyCode == KeyEvent.KEYCODE_BACK;
            if (dismissOnBackPressed) dismiss();
            return true;
        });
    }

    /** The popup's own content, added to this layer once. */
    protected abstract void addContent();

    public BasePopupView show() {
        if (getParent() != null) return this;
        if (!created) addContent();
        ((ViewGroup) activity().getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        // on the window first, as the library does: a dismiss() made in onCreate() takes it off again
        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    /** Callable from any thread: the popup is removed on the main thread. */
    public void dismiss() {
        // Removes the layer at once, unlike the library, which first plays the dismiss animation
        // and then calls onDismiss(), a hook this stub lacks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    public boolean isShow() {
        return getParent() != null;
    }

    protected void onCreate() {
    }

    public int getImplLayoutId() {
        return 0;
    }

    public int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    public int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.85f);
    }

    public int getPopupWidth() {
        return 0;
    }

    public int getPopupHeight() {
        return 0;
    }

    public PopupAnimator getPopupAnimator() {
        return null;
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }
}
