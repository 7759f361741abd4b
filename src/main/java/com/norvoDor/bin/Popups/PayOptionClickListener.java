/*
 * One listener class serves every row of PayCustomPopup. Each instance stores the popup and a
 * fixed row index, and onClick forwards the click to the matching static handler on
 * PayCustomPopup.
 */
package com.norvoDor.bin.Popups;

import android.view.View;

/**
 * The clicks of PayCustomPopup's rows: 0 支付宝, 1 微信, 2 the question mark (常见问题).
 */
public class PayOptionClickListener implements View.OnClickListener {
    private final PayCustomPopup caller;
    private final int which;

    public PayOptionClickListener(PayCustomPopup caller, int which) {
        this.caller = caller;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // Any index other than 0, 1 or 2 is ignored.
        switch (which) {
            case 0:
                PayCustomPopup.onAliPayClick(caller, view);
                break;
            case 1:
                PayCustomPopup.onWeChatPayClick(caller, view);
                break;
            case 2:
                PayCustomPopup.onFaqClick(caller, view);
                break;
        }
    }
}
