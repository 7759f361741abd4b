/*
 * Runs one payment call on whatever thread executes it. The constructor keeps the popup, the
 * activity, the order text and a selector, and run passes the first three to
 * PayCustomPopup.payWithAlipay when the selector is 2; for any other value run does nothing.
 */
package com.norvoDor.bin.Activitys.Calculator.fragment;

import android.app.Activity;

import com.norvoDor.bin.Popups.PayCustomPopup;

/**
 * Background work started on a thread of its own: 2 pays the order through Alipay (PayCustomPopup).
 */
public class AlipayPaymentTask implements Runnable {
    private final PayCustomPopup caller;
    private final Activity activity;
    private final String info;
    private final int which;

    public AlipayPaymentTask(PayCustomPopup caller, Activity activity, String info, int which) {
        this.caller = caller;
        this.activity = activity;
        this.info = info;
        this.which = which;
    }

    @Override
    public void run() {
        switch (which) {
            case 2:
                PayCustomPopup.payWithAlipay(caller, activity, info);
                break;
        }
    }
}
