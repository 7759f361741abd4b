/*
 * Reaches SettingActivity through the navigation drawer of a fresh MainActivity and checks its
 * rows: the cache size line and its clearing, the app-details and document pages, and the logout
 * row with its confirm popup. signedIn stores a user id, a name and the VIP flag through
 * EditSharedPreferences, which makes the logout row visible. Started activities are read back in
 * order from the shadow, so each check takes the start made by the click just before it.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.SettingActivity;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class SettingsTest {
    private static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navdrawer_setting).performClick();
        return Ui.next(SettingActivity.class);
    }

    private static void signedIn() {
        EditSharedPreferences.setUserId("U-42");
        EditSharedPreferences.setUserName("QQ用户U-42");
        EditSharedPreferences.setVip(true);
    }

    /** Clicks the button with that text in the confirm popup on the activity's window. */
    private static void clickPopupButton(View view, String text) {
        // Every matching Button in the tree is clicked, not only the first, and nothing happens
        // when none matches, so it is the following wait that fails.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickPopupButton(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static void assertStarted(SettingActivity settings, Class<?> activity, String url) {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The page is checked by the class it targets and by the address passed in the 网址 extra.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("网址"));
    }

    @Test
    public void cacheWrittenWhileClearingIsShownAndTheClearingEnds() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File cached = new File(cache, "a.jpg");
        // The 1024 bytes of a.jpg are in the cache before the screen opens and measures it.
        Files.write(cached.toPath(), new byte[1024]);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.qlhc).performClick();
        Ui.waitFor(() -> !cached.exists());
        // b.jpg is written after clearing has removed a.jpg but before it finishes, so the new
        // 2048 bytes are what the size line reports.
        Files.write(new File(cache, "b.jpg").toPath(), new byte[2 * 1024]);
        Ui.waitFor(() -> !Ui.texts(settings.getWindow().getDecorView()).contains("加载中"));
        String left = ((TextView) settings.findViewById(R.id.cachesize)).getText().toString();
        // 2048 / 1024 shows as 2.00KB; the pattern allows any two decimals.
        assertTrue(left, left.matches("2\\.\\d\\dKB"));
    }

    @Test
    public void settingsClearTheCacheOpenTheirPagesAndLogOut() throws Exception {
        signedIn();
        // The file sits in a subfolder, so both the size and the clearing have to go below the top
        // cache folder.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.cachesize);
        // 3 × 1024 bytes show as 3.00KB, while an emptied cache shows 0K, in a different format.
        assertEquals("3.00KB", size.getText().toString());
        settings.findViewById(R.id.qlhc).performClick();
        Ui.waitFor(() -> "0K".equals(size.getText().toString()));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        settings.findViewById(R.id.cxqx).performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The app-details page is opened for this app's own package.
        assertEquals("package:com.norvoDor.bin", details.getDataString());
        settings.findViewById(R.id.yhxy).performClick();
        assertStarted(settings, BrowserActivity.class, "http://docs.example/yhxy.html");
        settings.findViewById(R.id.yszc).performClick();
        assertStarted(settings, BrowserActivity.class, "http://docs.example/yszc.html");

        View logout = settings.findViewById(R.id.zuxiao);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Confirming the logout finishes the screen, clears the login and the VIP flag, and toasts
        // 注销成功.
        clickPopupButton(settings.getWindow().getDecorView(), "确定");
        Ui.waitFor(settings::isFinishing);
        assertFalse(EditSharedPreferences.isLogin());
        assertFalse(EditSharedPreferences.getVip());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutIsOfferedOnlyWhenLoggedInAndCancelKeepsTheUser() {
        // With no user stored the logout row is hidden.
        assertEquals(View.GONE, openSettings().findViewById(R.id.zuxiao).getVisibility());

        signedIn();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.zuxiao).performClick();
        clickPopupButton(settings.getWindow().getDecorView(), "取消");
        Ui.waitFor(() -> !Ui.texts(settings.getWindow().getDecorView()).contains("确定要注销吗？"));
        // Cancelling only closes the popup: the screen stays open and the user stays logged in.
        assertFalse(settings.isFinishing());
        assertTrue(EditSharedPreferences.isLogin());
    }
}
