/*
 * A centered popup that signs a user in through QQ or WeChat, and only after the terms checkbox is
 * ticked. A login button first checks the box. Then authorization shows a loading popup and asks
 * the Umeng SDK for the platform's user info. On success, the uid, name and icon URL go to
 * Bmobsign, which looks the uid up on the server through ServerConfig. An empty data array leads
 * to registration, and anything else leads to a second lookup that decides VIP status. Both paths
 * store the profile in EditSharedPreferences, broadcast code 0 for VIP or 1 otherwise through
 * ListenerManager, and close the loading popup and then this one.
 */
package com.norvoDor.bin.Login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;
import com.norvoDor.bin.Utils.Tkshow;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginPop extends CenterPopupView {

    /**
     * These view fields are filled by LoginPop_ViewBinding when ButterKnife.bind runs in onCreate,
     * so they are null before that call.
     */
    @BindView(R.id.checkBox)
    @SuppressLint("NonConstantResourceId")
    CheckBox checkBox;

    @BindView(R.id.login_with_qq)
    @SuppressLint("NonConstantResourceId")
    ImageView login_with_qq;

    @BindView(R.id.login_with_weixin)
    @SuppressLint("NonConstantResourceId")
    ImageView login_with_weixin;

    @BindView(R.id.noti_private)
    @SuppressLint("NonConstantResourceId")
    TextView noti_private;

    @BindView(R.id.noti_items)
    @SuppressLint("NonConstantResourceId")
    TextView noti_items;

    @Override
    public int getImplLayoutId() {
        return R.layout.login_popup;
    }

    @Override
    public int getMaxWidth() {
        // Caps the popup at 90% of the default maximum, truncated by the int cast; a base of 1000
        // px gives 900 px.
        return (int) (super.getMaxWidth() * 0.9);
    }

    public LoginPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the listeners below, because every bound field is still null until this
        // call.
        ButterKnife.bind(this);
        noti_private.setOnClickListener(this::openUserAgreement);
        noti_items.setOnClickListener(this::openPrivacyPolicy);
        login_with_qq.setOnClickListener(this::loginWithQq);
        // The WeChat button is only made visible here when ServerConfig.微信登录 equals "开启". Its
        // click listener is attached either way.
        if (ServerConfig.微信登录.equals("开启")) {
            login_with_weixin.setVisibility(VISIBLE);
        }
        login_with_weixin.setOnClickListener(this::loginWithWeixin);
    }

    /**
     * 验证是否已阅读并同意用户协议和隐私政策
     * @return 是否已同意
     */
    private boolean checkTerms() {
        // The toast is shown here, so callers only need to test the returned flag.
        if (!checkBox.isChecked()) {
            Tkshow.toast("请先阅读并同意《用户协议》和《隐私政策》");
            return false;
        }
        return true;
    }

    /**
     * Shared by both login buttons. It fetches the platform profile and hands it to the server
     * lookup, or closes the loading popup on error or cancel.
     */
    private void authorization(SHARE_MEDIA platform) {
        // The loading popup is held in a final local so that the anonymous callback and the later
        // server callbacks can all dismiss it.
        final BasePopupView loadingPopup = new XPopup.Builder(getContext()).asLoading("努力登录中").show();
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize when fetching user info, rather than reuse an earlier grant.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getContext()).setShareConfig(config);
        // The cast requires that this popup was built with a MainActivity context; any other
        // context throws ClassCastException here.
        UMShareAPI.get(getContext()).getPlatformInfo((MainActivity)getContext(), platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The values are read from the SDK map under the keys uid, name and iconurl. A
                // missing key passes null on to the server lookup.
                Bmobsign(
                        data.get("uid"),
                        data.get("name"),
                        data.get("iconurl"),
                        loadingPopup
                );
                // 保存登录平台
                if (platform == SHARE_MEDIA.QQ) {
                    EditSharedPreferences.setLoginPlatform("QQ");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    EditSharedPreferences.setLoginPlatform("WEIXIN");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Only the loading popup is dismissed, so the login popup stays open for another
                // attempt.
                loadingPopup.delayDismiss(200);
                Tkshow.toast("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loadingPopup.delayDismiss(200);
                Tkshow.toast("授权取消");
            }
        });
    }

    /**
     * 请求用户信息
     * @param uid 用户ID
     * @param name 用户昵称
     * @param img 用户头像URL
     * @param loadingPopup 加载中弹窗
     */
    private void Bmobsign(String uid, String name, String img, final BasePopupView loadingPopup) {
        // A fresh ServerConfig is built for each request. The lambda routes the reply, together
        // with the profile values, to the result handler.
        new ServerConfig(getContext())
                .getUser(uid, (response, e) -> handleUserLookupResult(uid, name, img, loadingPopup, response, e));
    }

    /**
     * 处理用户查询结果
     */
    private void handleUserLookupResult(String uid, String name, String img, BasePopupView loadingPopup, String response, Exception e) {
        if (null == e) {
            // Existence is decided by plain text matching, so a reply holding "data":[] means no
            // record for this uid.
            if (response.contains("\"data\":[]")) {
                // 用户不存在，创建新用户
                new ServerConfig(getContext()).setUser(uid, img, name,
                        (registerResponse, registerError) -> handleRegisterResult(img, name, uid, loadingPopup, registerResponse, registerError));
            } else {
                // 用户已存在，直接登录
                new ServerConfig(getContext()).getUser(uid,
                        (loginResponse, loginError) -> handleLoginResult(img, name, uid, loadingPopup, loginResponse, loginError));
            }
        } else {
            // The loading popup is closed after 200 ms and the login popup after 300 ms. The same
            // order is used on every exit path below.
            loadingPopup.delayDismiss(200);
            delayDismiss(300);
            Tkshow.toast("网络通信异常，登录失败");
        }
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResult(String img, String name, String uid, BasePopupView loadingPopup, String response, Exception e) {
        if (e == null) {
            // A closing bracket is appended to the text that JieQu returns between "data": and ],
            // so that Gson can parse it as a list of maps.
            String json_richang_n = ItemOnClick.JieQu(getContext(), response, "\"data\":", "]").concat("]");
            Gson gson_richang_n = new Gson();
            java.lang.reflect.Type mapType_richang_n = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            ArrayList<HashMap<String, Object>> datas = gson_richang_n.fromJson(json_richang_n, mapType_richang_n);

            // The stored name and image come from the login platform, not from the server record;
            // only isVip is taken from the server.
            EditSharedPreferences.setUserImg(img);
            EditSharedPreferences.setUserName(name);
            EditSharedPreferences.setUserId(uid);

            // The first record decides VIP status, and a missing isVip counts as non-VIP. VIP
            // users broadcast code 0 and others code 1, both with the platform name and image.
            if (datas.get(0).get("isVip") != null && (boolean) datas.get(0).get("isVip")) {
                EditSharedPreferences.setVip(true);
                ListenerManager.getInstance().sendBroadCast(0, name, img);
            } else {
                EditSharedPreferences.setVip(false);
                ListenerManager.getInstance().sendBroadCast(1, name, img);
                // The success toast appears only in the non-VIP branch.
                Tkshow.toast("登录成功");
            }
            loadingPopup.delayDismiss(200);
            delayDismiss(300);
        } else {
            loadingPopup.delayDismiss(200);
            delayDismiss(300);
            Tkshow.toast("网络通信异常，登录失败");
        }
    }

    /**
     * 处理注册结果
     */
    private void handleRegisterResult(String img, String name, String uid, BasePopupView loadingPopup, String response, Exception e) {
        if (null == e) {
            // Success is judged by the reply text containing "1 rows affected"; any other reply
            // counts as a failed creation.
            if (response.contains("1 rows affected")) {
                EditSharedPreferences.setUserImg(img);
                EditSharedPreferences.setUserName(name);
                EditSharedPreferences.setUserId(uid);
                // A newly created user is always stored as non-VIP and broadcast with code 1.
                EditSharedPreferences.setVip(false);
                ListenerManager.getInstance().sendBroadCast(1, name, img);
                loadingPopup.delayDismiss(200);
                delayDismiss(300);
                Tkshow.toast("注册成功");
            } else {
                loadingPopup.delayDismiss(200);
                delayDismiss(300);
                Tkshow.toast("创建用户失败，登录失败");
            }
        } else {
            loadingPopup.delayDismiss(200);
            delayDismiss(300);
            Tkshow.toast("网络通信异常，登录失败");
        }
    }

    /**
     * QQ登录
     */
    private void loginWithQq(View view) {
        if (checkTerms()) {
            authorization(SHARE_MEDIA.QQ);
        }
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin(View view) {
        if (checkTerms()) {
            authorization(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * 点击用户协议
     */
    private void openUserAgreement(View view) {
        Intent intent = new Intent();
        // The page address is passed to BrowserActivity under the extra key "网址".
        intent.putExtra("网址", "http://config.reader.example/yhxy.html");
        // This cast, like the one in authorization, needs a MainActivity context.
        intent.setClass((MainActivity)getContext(), BrowserActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * 点击隐私政策
     */
    private void openPrivacyPolicy(View view) {
        Intent intent = new Intent();
        intent.putExtra("网址", "http://config.reader.example/yszc.html");
        intent.setClass((MainActivity)getContext(), BrowserActivity.class);
        getContext().startActivity(intent);
    }
}
