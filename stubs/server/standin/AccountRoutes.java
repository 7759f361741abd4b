/*
 * The stand-in server's account and payment answers: the app's users, kept in memory (getUser,
 * setUser of ServerConfig), and the VIP orders of ServerConfig.AliPay / WxPay (config.json), made
 * for the user of the "userid" header. An Alipay order names its notify_url, where the payment
 * stand-in reports it paid; the order's user is then VIP. Also the user agreement and privacy
 * policy pages that the login popup (config.reader.example) and the settings (docs.example) open.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class AccountRoutes {
    private static final String JSON = "application/json; charset=utf-8";
    /** uid -> name, img, isVip */
    private static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();
    private static final AtomicLong ORDERS = new AtomicLong();
    /** Alipay out_trade_no -> the uid it was made for */
    private static final Map<String, String> ORDER_USERS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        StubServer.route("localhost/user", AccountRoutes::user);
        StubServer.route("localhost/pay/alipay", AccountRoutes::alipayOrder);
        StubServer.route("localhost/pay/wxpay", AccountRoutes::wxpayOrder);
        StubServer.route("localhost/pay/alipay/notify", AccountRoutes::alipayNotify);
        for (String host : new String[] {"config.reader.example", "docs.example"}) {
            StubServer.page(host + "/yhxy.html", "用户协议", () -> "<p>使用萌盒即表示你同意本协议，请合理使用其中的各项工具。</p>");
            StubServer.page(host + "/yszc.html", "隐私政策", () -> "<p>萌盒只在你使用相应功能时申请所需权限，账号信息仅用于登录和会员服务。</p>");
        }
    }

    /** GET ?uid= reads a user ("data":[] when unknown); POST uid, img, name registers one. */
    private static void user(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String uid = form.getOrDefault("uid", "");
            if (uid.isEmpty()) {
                StubServer.reply(ex, 400, JSON, "{\"code\":400,\"msg\":\"uid required\"}");
                return;
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("name", form.getOrDefault("name", ""));
            user.put("img", form.getOrDefault("img", ""));
            user.put("isVip", false);
            // A uid that is already known keeps its first name, image and VIP state, and the reply
            // then reports 0 rows.
            int rows = USERS.putIfAbsent(uid, user) == null ? 1 : 0;
            StubServer.reply(ex, 200, JSON, "{\"code\":200,\"msg\":\"" + rows + " rows affected\"}");
            return;
        }
        Map<String, Object> user = USERS.get(StubServer.query(ex).getOrDefault("uid", ""));
        String data = user == null ? "" : "{\"uid\":" + quote(user.get("uid")) + ",\"name\":" + quote(user.get("name"))
                + ",\"img\":" + quote(user.get("img")) + ",\"isVip\":" + user.get("isVip") + "}";
        StubServer.reply(ex, 200, JSON, "{\"code\":200,\"data\":[" + data + "]}");
    }

    /** An Alipay order string for the user, its fields joined by "&amp;" as the app's server sends them. */
    private static void alipayOrder(HttpExchange ex) throws Exception {
        String userId = String.valueOf(ex.getRequestHeaders().getFirst("userid"));
        // The trade number is the current milliseconds, a hyphen and the next counter value, so
        // two orders in the same millisecond still differ.
        String tradeNo = System.currentTimeMillis() + "-" + ORDERS.incrementAndGet();
        String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"9.90\",\"subject\":\"萌盒会员\",\"passback_params\":\"" + userId + "\"}";
        ORDER_USERS.put(tradeNo, userId);
        String notifyUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/pay/alipay/notify";
        String unsigned = "app_id=2021000000000000&amp;biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&amp;charset=utf-8&amp;method=alipay.trade.app.pay&amp;notify_url=" + URLEncoder.encode(notifyUrl, StandardCharsets.UTF_8)
                + "&amp;sign_type=RSA2&amp;version=1.0";
        // sign_type=RSA2 announces a Base64 RSA signature with SHA-256, but the sign here is a
        // lowercase hex SHA-256 digest of the unsigned string, which Alipay would not accept as a
        // signature.
        StubServer.reply(ex, 200, "text/plain; charset=utf-8", unsigned + "&amp;sign=" + digest(unsigned));
    }

    /** The payment's notice (POST out_trade_no, trade_status): a paid order makes its user VIP. */
    private static void alipayNotify(HttpExchange ex) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> user = USERS.get(ORDER_USERS.getOrDefault(form.getOrDefault("out_trade_no", ""), ""));
        if (user != null && "TRADE_SUCCESS".equals(form.get("trade_status"))) user.put("isVip", true);
        StubServer.reply(ex, 200, "text/plain; charset=utf-8", "success");
    }

    /** The WeChat pay request fields for the user's order. */
    private static void wxpayOrder(HttpExchange ex) throws Exception {
        String userId = String.valueOf(ex.getRequestHeaders().getFirst("userid"));
        // The appid is the WxAppId value of config.json, cut out of the text with a regex rather
        // than parsed.
        String appId = StubServer.data("config.json").replaceAll("(?s).*\"WxAppId\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        long order = ORDERS.incrementAndGet();
        String prepayId = "wx" + digest(userId + "/" + order).substring(0, 30);
        StubServer.reply(ex, 200, JSON, "{\"appid\":\"" + appId + "\",\"partnerid\":\"1900000109\",\"prepayid\":\"" + prepayId
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + digest(prepayId).substring(0, 16)
                + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String digest(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
