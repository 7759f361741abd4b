/*
 * Robolectric tests of sign-in, sign-out and VIP purchase, each driving the app from
 * SplashActivity to MainActivity through startApp() and then clicking drawer rows and the login
 * popup. startApp sets main and decor and every helper reads them, so each test calls it first.
 * The server side is StubServer, whose answering flag a test may turn off and serverBack restores
 * after every test. Login state and the VIP flag are read back through EditSharedPreferences.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.SettingActivity;
import com.norvoDor.bin.Activitys.SplashActivity;
import com.norvoDor.bin.Activitys.WelcomeActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Interface.IListener;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StubServer;

@RunWith(AppTestRunner.class)
public class AccountTest {
    private MainActivity main;
    private View decor;

    /**
     * Runs after every test so that a switched-off server does not carry into the next one.
     */
    @After
    public void serverBack() {
        StubServer.answering = true;
    }

    /** The app as a user starts it: the splash reads the server's configuration, then MainActivity. */
    private void startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agree button may not exist right after setup, so it is polled for before the click.
        Ui.waitFor(() -> splash.getWindow().getDecorView().findViewById(R.id.agree) != null);
        splash.getWindow().getDecorView().findViewById(R.id.agree).performClick();
        Ui.next(WelcomeActivity.class);
        // Ui.next is followed for each screen in turn, and main and decor keep the last one for
        // the helpers.
        main = Ui.next(MainActivity.class);
        decor = main.getWindow().getDecorView();
    }

    private TextView status() {
        // The drawer's status row shows 未登录 while signed out and the user's name after login, and
        // tapping it while signed out opens the login popup.
        return main.findViewById(R.id.navdrawer_status);
    }

    /** Opens the login popup from the status row, ticks the terms and signs in with that button. */
    private void signIn(int button) {
        status().performClick();
        ((CheckBox) decor.findViewById(R.id.checkBox)).setChecked(true);
        // The box must be ticked before the click; loginNeedsTheTermsTicked shows the popup
        // refusing otherwise.
        decor.findViewById(button).performClick();
    }

    private void waitForToast(String text) {
        // Polls until the latest toast's text equals text exactly.
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertBrowserOpened(String url) {
        // Each call takes the next started intent, so the asserts must follow the clicks in the
        // same order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The URL travels in the extra named 网址.
        assertEquals(url, intent.getStringExtra("网址"));
    }

    @Test
    public void loginFromTheStatusRowRegistersTheUserAndShowsTheName() {
        startApp();
        assertEquals("未登录", status().getText().toString());
        status().performClick();
        // Each link opens BrowserActivity with its page while the popup stays open, which the
        // later checkbox lookup needs.
        decor.findViewById(R.id.noti_private).performClick();
        assertBrowserOpened("http://config.reader.example/yhxy.html");
        decor.findViewById(R.id.noti_items).performClick();
        assertBrowserOpened("http://config.reader.example/yszc.html");

        ((CheckBox) decor.findViewById(R.id.checkBox)).setChecked(true);
        decor.findViewById(R.id.login_with_qq).performClick();
        // A first QQ login registers a new user, so the toast is 注册成功 and the stored name carries
        // the QQ用户 prefix.
        waitForToast("注册成功");
        String name = EditSharedPreferences.getUserName();
        assertTrue(name, name.startsWith("QQ用户"));
        assertEquals(name, status().getText().toString());
        assertEquals("QQ", EditSharedPreferences.readStringFromConfig("LoginPlatform", ""));
        assertFalse(EditSharedPreferences.getVip());
        // The checkbox vanishing marks the popup closing after login.
        Ui.waitFor(() -> decor.findViewById(R.id.checkBox) == null);

        // logged in, the status row opens no login
        status().performClick();
        assertNull(decor.findViewById(R.id.checkBox));
    }

    @Test
    public void vipPurchaseThroughAlipayAndWechatWithItsFaq() {
        startApp();
        signIn(R.id.login_with_qq);
        waitForToast("注册成功");
        Ui.waitFor(() -> decor.findViewById(R.id.checkBox) == null);
        // Registered only after login, so the list collects just the broadcasts of the VIP flow; a
        // single action code 2 is expected on payment.
        List<Integer> broadcasts = new ArrayList<>();
        ListenerManager.getInstance().registerListtener(new IListener() {
            @Override
            public void notifyAllActivity(int actionCode, String nick_name, String userImg) {
            }

            @Override
            public void notifyAllActivity(int actionCode) {
                broadcasts.add(actionCode);
            }
        });
        main.findViewById(R.id.navdrawer_vip).performClick();

        decor.findViewById(R.id.wenhao).performClick();
        AlertDialog faq = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog's pending show run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faq.isShowing());
        assertTrue(Ui.texts(faq.getWindow().getDecorView()).contains("常见问题"));
        faq.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(faq.isShowing());

        // WeChat's order goes to the WeChat SDK, which finds no WeChat on this device
        decor.findViewById(R.id.buy_wx).performClick();
        Ui.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));

        // Makes PayTask answer the next order as paid; without it the answer is unpaid, as
        // unpaidAnswerLeavesVipOff shows.
        PayTask.answerNextPaid();
        decor.findViewById(R.id.buy_zfb).performClick();
        waitForToast("支付成功，重启即可享受净爽体验");
        assertTrue(EditSharedPreferences.getVip());
        assertEquals(List.of(2), broadcasts);
        // The purchase popup closes after success, shown by buy_zfb disappearing.
        Ui.waitFor(() -> decor.findViewById(R.id.buy_zfb) == null);

        // the payment's notice reached the server: signing in again keeps VIP
        EditSharedPreferences.clearUserData();
        signIn(R.id.login_with_qq);
        // Waits until the login answer sets the flag again.
        Ui.waitFor(EditSharedPreferences::getVip);
    }

    @Test
    public void signedOutVipRowAsksToSignInFirst() {
        startApp();
        main.findViewById(R.id.navdrawer_vip).performClick();
        // Signed out, the VIP row shows the login popup (checkBox) instead of the purchase popup
        // (buy_zfb).
        assertNotNull(decor.findViewById(R.id.checkBox));
        assertNull(decor.findViewById(R.id.buy_zfb));
    }

    @Test
    public void logoutShowsTheMainScreenSignedOut() {
        startApp();
        signIn(R.id.login_with_qq);
        waitForToast("注册成功");
        View noVip = main.findViewById(R.id.no_vip);
        // Hidden first, so that the final check proves logout itself makes the no-VIP view visible
        // again.
        noVip.setVisibility(View.GONE);
        main.findViewById(R.id.navdrawer_setting).performClick();
        SettingActivity settings = Ui.next(SettingActivity.class);
        settings.findViewById(R.id.zuxiao).performClick();
        // Logging out asks for confirmation, and 确定 is found by its text.
        Ui.withText(settings.getWindow().getDecorView(), "确定").performClick();
        // The settings screen finishing marks the logout as done before MainActivity is checked.
        Ui.waitFor(settings::isFinishing);
        assertEquals("未登录", status().getText().toString());
        assertEquals(View.VISIBLE, noVip.getVisibility());
    }

    @Test
    public void vipGateFollowsTheStoredFlagAndTheSplashResetsItWithoutUser() {
        startApp();
        // Without the VIP flag, this tool's entry opens the VIP popup, found by its btn.
        ItemOnClick.item_vip(main, "标准体重计算器");
        assertNotNull(decor.findViewById(R.id.btn));
        // on the main screen 我知道了 only closes the popup
        decor.findViewById(R.id.btn).performClick();
        assertFalse(main.isFinishing());

        EditSharedPreferences.setVip(true);
        ItemOnClick.item_vip(main, "标准体重计算器");
        assertNull(decor.findViewById(R.id.btn));

        // nobody logged in: the next start drops the flag
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(EditSharedPreferences.getVip());
        // a logged-in VIP keeps it
        EditSharedPreferences.setUserId("U-1");
        EditSharedPreferences.setVip(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(EditSharedPreferences.getVip());
    }

    @Test
    public void loginNeedsTheTermsTicked() {
        startApp();
        status().performClick();
        decor.findViewById(R.id.login_with_qq).performClick();
        waitForToast("请先阅读并同意《用户协议》和《隐私政策》");
        decor.findViewById(R.id.login_with_weixin).performClick();
        // Idling runs any posted work, so a login started by the WeChat click would show by now;
        // none does.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EditSharedPreferences.isLogin());
        assertEquals("未登录", status().getText().toString());
        // The absence of 努力登录中 text means no login attempt started.
        assertFalse(Ui.texts(decor).contains("努力登录中"));
    }

    @Test
    public void knownUserIsReadBackNotRegisteredAgain() {
        startApp();
        signIn(R.id.login_with_weixin);
        waitForToast("注册成功");
        String name = EditSharedPreferences.getUserName();
        assertTrue(name, name.startsWith("微信用户"));
        assertEquals("WEIXIN", EditSharedPreferences.readStringFromConfig("LoginPlatform", ""));

        // Clearing local data but not the server's record makes the second WeChat login find the
        // known user, so the toast is 登录成功 and the name matches.
        EditSharedPreferences.clearUserData();
        Ui.waitFor(() -> decor.findViewById(R.id.checkBox) == null);
        signIn(R.id.login_with_weixin);
        waitForToast("登录成功");
        assertEquals(name, EditSharedPreferences.getUserName());
        assertEquals(name, status().getText().toString());
    }

    @Test
    public void wechatSignInIsHiddenWhenTheServerTurnsItOff() {
        startApp();
        // Set after startApp but before the popup opens, so the popup reads the switched-off value
        // when it is built.
        ServerConfig.微信登录 = "关闭";
        status().performClick();
        assertEquals(View.GONE, decor.findViewById(R.id.login_with_weixin).getVisibility());
    }

    @Test
    public void serverFailureOnLoginLeavesTheUserOut() {
        startApp();
        // StubServer now answers no request, which the login reports with a network-failure toast.
        StubServer.answering = false;
        signIn(R.id.login_with_qq);
        waitForToast("网络通信异常，登录失败");
        assertFalse(EditSharedPreferences.isLogin());
        assertEquals("未登录", status().getText().toString());
        // The popup closes even though the login failed.
        Ui.waitFor(() -> decor.findViewById(R.id.checkBox) == null);
    }

    @Test
    public void unpaidAnswerLeavesVipOff() {
        startApp();
        signIn(R.id.login_with_qq);
        Ui.waitFor(() -> decor.findViewById(R.id.checkBox) == null);
        main.findViewById(R.id.navdrawer_vip).performClick();
        // No answerNextPaid here, so PayTask answers unpaid.
        decor.findViewById(R.id.buy_zfb).performClick();
        waitForToast("支付失败");
        assertFalse(EditSharedPreferences.getVip());
        // The purchase popup stays open after a failed payment.
        assertNotNull(decor.findViewById(R.id.buy_zfb));
    }
}
