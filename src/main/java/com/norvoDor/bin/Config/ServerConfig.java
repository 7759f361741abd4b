/*
 * Keeps the server configuration in public static fields and wraps the two user requests. init
 * fetches /config with a blocking OkHttp call on a new thread, parses it with org.json, swaps in
 * fully built lists, sets the strings, then signals the handler. getUser and setUser go through
 * baseokhttp with the instance's context and hand the raw answer to a UserCallback. Every URL
 * comes from getFullApiUrl, so appContext must be set first.
 */
package com.norvoDor.bin.Config;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.norvoDor.bin.Fragments.Page1Fragment;
import com.norvoDor.bin.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's server: its base URL (the string resource server_url) and the configuration it serves.
 */
public class ServerConfig {
    /** Set by the Application. */
    public static Context appContext;

    /**
     * Empty until init succeeds. Each success swaps in a new list instead of editing this one.
     */
    public static List<String> 公告 = new ArrayList<>();
    /** The home page's banner: each entry's picture and target (a web address or a tool's title). */
    public static List<Page1Fragment.CustomViewsInfo> 轮播列表数据 = new ArrayList<>();
    /**
     * These strings keep their defaults until init sets them in the order below. A missing key
     * throws at its getString and leaves the later fields unchanged.
     */
    public static String MicrosoftTts = "";
    public static String AliPay = "";
    public static String WxPay = "";
    public static String WxAppId = "";
    public static String 微信登录 = "关闭";

    private final Context context;

    /** The answer of a user request: the server's text, or the error (then the text is null). */
    public interface UserCallback {
        void done(String response, Exception e);
    }

    public ServerConfig(Context context) {
        this.context = context;
    }

    /** Reads the user of that id: {"data":[{uid, name, img, isVip}]}, or "data":[] when there is none. */
    public void getUser(String uid, UserCallback callback) {
        // Uri.encode keeps the uid inside one query value: a b is sent as a%20b, and & cannot
        // begin another parameter.
        HttpRequest.build(context, getFullApiUrl("/user?uid=" + Uri.encode(uid)))
                .setResponseListener(answerTo(callback))
                .doGet();
    }

    /** Registers a new user; the server answers "1 rows affected" when it was stored. */
    public void setUser(String uid, String img, String name, UserCallback callback) {
        HttpRequest.build(context, getFullApiUrl("/user"))
                .addParameter("uid", uid)
                .addParameter("img", img)
                .addParameter("name", name)
                .setResponseListener(answerTo(callback))
                .doPost();
    }

    private static ResponseListener answerTo(UserCallback callback) {
        return new ResponseListener() {
            @Override
            public void onResponse(String response, Exception error) {
                callback.done(response, error);
            }
        };
    }

    public static String getFullApiUrl(String path) {
        // Plain concatenation, so the path must supply its own leading slash. For example,
        // server_url B and path /config give B/config.
        return appContext.getString(R.string.server_url) + path;
    }

    /**
     * Fetches the configuration in the background and fills the fields above, then sends 100861 to
     * the handler, or 100862 when the request or its parsing fails.
     */
    public static void init(Handler handler) {
        new Thread(() -> {
            // try-with-resources closes the response on every path, including when parsing throws.
            // execute blocks, which is why this runs on its own thread.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(getFullApiUrl("/config")).build()).execute()) {
                JSONObject config = new JSONObject(response.body().string());
                List<String> notices = new ArrayList<>();
                JSONArray list = config.getJSONArray("公告");
                for (int i = 0; i < list.length(); i++) notices.add(list.getString(i));
                // Assigned only after the whole array is parsed, so a reader sees either the old
                // list or the complete new one.
                公告 = notices;
                List<Page1Fragment.CustomViewsInfo> banners = new ArrayList<>();
                JSONArray banner = config.getJSONArray("轮播");
                for (int i = 0; i < banner.length(); i++) {
                    // Each banner entry needs string img and url keys. Otherwise getString throws
                    // and the whole update ends in 100862.
                    banners.add(new Page1Fragment.CustomViewsInfo(banner.getJSONObject(i).getString("img"), banner.getJSONObject(i).getString("url")));
                }
                轮播列表数据 = banners;
                MicrosoftTts = config.getString("MicrosoftTts");
                AliPay = config.getString("AliPay");
                WxPay = config.getString("WxPay");
                WxAppId = config.getString("WxAppId");
                微信登录 = config.getString("微信登录");
                handler.sendEmptyMessage(100861);
            } catch (Exception e) {
                // Any failure (network, a body that is not JSON, a missing key) sends 100862.
                // Fields assigned before the failure keep their new values.
                handler.sendEmptyMessage(100862);
            }
        }).start();
    }
}
