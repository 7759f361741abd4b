/*
 * Stand-in for the Alipay SDK's PayTask (billing; not served here): nothing is paid. payV2 reads the
 * order string; an order without app_id, biz_content and sign answers 4000 (order failed), any other
 * answers 6001 (not paid, the user left). Only a test's own call to answerNextPaid() makes the next
 * well-formed order answer 9000 (paid); a paid order is then reported to its notify_url, as the
 * payment service tells the app's server.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean nextPaid;

    /**
     * The activity is ignored here. The real PayTask uses it to open Alipay's payment page.
     */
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
        // Only the presence of these keys is checked, and showPayLoading is ignored. The real SDK
        // hands the order to Alipay, which verifies the signature.
        if (!order.containsKey("app_id") || !order.containsKey("biz_content") || !order.containsKey("sign")) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
            result.put("result", "");
        } else if (nextPaid) {
            nextPaid = false;
            notifyPaid(order);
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

    /** POSTs the paid order's out_trade_no to its notify_url; a notice that fails is lost. */
    private static void notifyPaid(Map<String, String> order) {
        try {
            String tradeNo = new JSONObject(URLDecoder.decode(order.get("biz_content"), "UTF-8")).optString("out_trade_no");
            HttpURLConnection connection = (HttpURLConnection) new URL(URLDecoder.decode(String.valueOf(order.get("notify_url")), "UTF-8")).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
