/*
 * Popup built from the novip_popup layout whose only behavior is its button. Pressing the button
 * always closes the popup. When the popup sits on a secondary screen, the press also finishes that
 * screen.
 */
package com.norvoDor.bin.Popups;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class NoVip_Popup extends CenterPopupView {
    public NoVip_Popup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.novip_popup;
    }


    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is finished only when its context is a BaseActivity other than
                // MainActivity. From MainActivity, or from any context that is not a BaseActivity,
                // only the popup closes.
                if (getContext() instanceof BaseActivity && !(getContext() instanceof MainActivity)){
                    ((BaseActivity)getContext()).finish();
                }
                dismiss();
            }
        });
    }
}
