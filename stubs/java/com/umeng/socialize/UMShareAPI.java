/*
 * Stand-in for the Umeng share SDK's sign-in (not served here): no QQ or WeChat app is asked; the
 * platform answers a local identity of this install (an id kept per platform in the app's own
 * preferences file "umeng_local", a nickname made from it), on the main thread as the SDK does.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** Kept for the callers: the stand-in has no settings (see UMShareConfig). */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * onError and onCancel are never called here, while the SDK reports them when the app is
     * missing or the user backs out of sign-in.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences ids = context.getSharedPreferences("umeng_local", Context.MODE_PRIVATE);
        String uid = ids.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ids.edit().putString(platform.name(), uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + uid.substring(0, 4));
        data.put("iconurl", "http://localhost/static/avatar/" + uid + ".png");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data));
    }
}
