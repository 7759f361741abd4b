/*
 * Stand-in for the Alipay SDK's PayTask (billing; not served here): nothing is paid. payV2 reads the
 * order string; an order without app_id, biz_content and sign answers 4000 (order failed), any other
 * answers 6001 (not paid, the user left). Only a test's own call to answerNextPaid() makes the next
 * well-formed order answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next well-formed order is answered as paid. */
    public static void answerNextPaid() {
        nextPaid = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Map<String, String> result = new HashMap<>();
        if (!order.containsKey("app_id") || !order.containsKey("biz_content") || !order.containsKey("sign")) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
            result.put("result", "");
        } else if (nextPaid) {
            nextPaid = false;
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"app_id\":\"" + order.get("app_id") + "\",\"code\":\"10000\"},\"sign\":\"" + order.get("sign") + "\"}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
