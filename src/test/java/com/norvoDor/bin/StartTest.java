/*
 * Drives SplashActivity under Robolectric on a first start, on a second start and with StubServer
 * not answering. On the first start, clicking the agree view must store "Privacy" as true, finish
 * the splash and lead on through WelcomeActivity to MainActivity. A later start must go on without
 * that view. A silent server must bring up "服务器通信失败" while the agree view is still offered.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.SplashActivity;
import com.norvoDor.bin.Activitys.WelcomeActivity;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StubServer;

@RunWith(AppTestRunner.class)
public class StartTest {
    /**
     * StubServer.answering is static, so it is restored after every test; a test that silences the
     * server would otherwise leave it silent for the next one.
     */
    @After
    public void serverBack() {
        StubServer.answering = true;
    }

    @Test
    public void firstStartAsksPrivacyThenReachesMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = splash.getWindow().getDecorView();
        Ui.waitFor(() -> decor.findViewById(R.id.agree) != null);
        decor.findViewById(R.id.agree).performClick();
        // The click itself writes the flag: the read uses false as its default, so it can only be
        // true if "Privacy" was stored.
        assertTrue(EditSharedPreferences.readBooleanFromConfig("Privacy", false));
        assertTrue(splash.isFinishing());
        Ui.next(WelcomeActivity.class);
        MainActivity main = Ui.next(MainActivity.class);
        // Nothing has logged in on a fresh start, so the drawer status reads "未登录".
        assertEquals("未登录", ((TextView) main.findViewById(R.id.navdrawer_status)).getText().toString());

        // second start: no popup, on through the (absent) splash ad
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // "Privacy" stored by the first part is still set here, so this splash finishes on its own
        // and never builds the agree view.
        Ui.waitFor(again::isFinishing);
        assertNull(again.getWindow().getDecorView().findViewById(R.id.agree));
        Ui.next(WelcomeActivity.class);
    }

    @Test
    public void serverDownShowsBannerAndGoesOn() {
        StubServer.answering = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View decor = splash.getWindow().getDecorView();
        Ui.waitFor(() -> Ui.texts(decor).contains("服务器通信失败"));
        Ui.waitFor(() -> decor.findViewById(R.id.agree) != null);
        // Without an answer the splash still waits for agreement and stays open instead of moving
        // on.
        assertFalse(splash.isFinishing());
    }
}
