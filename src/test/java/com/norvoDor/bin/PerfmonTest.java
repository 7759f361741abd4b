/*
 * Tests the performance floating window. From MainActivity's VIP card a popup shows which
 * measurements the device supports, then checks VIP and the overlay permission before starting the
 * FloatingWindow service. The service adds a TextView through WindowManager and a refresh thread
 * rewrites it until the static do_exit flag is set. Because that flag is static it carries over
 * between tests, so @After sets it every time.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Perfmon.FloatingWindow;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PerfmonTest {
    private MainActivity activity;
    private View decor;

    @Before
    public void openMain() {
        // VIP is on by default; one test turns it off while the popup is open.
        EditSharedPreferences.setVip(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        decor = activity.getWindow().getDecorView();
    }

    @After
    public void noWindow() {
        // Leaves do_exit true after every test; left false, the next card open would be refused
        // with please_close_app_first, as the second test shows.
        FloatingWindow.do_exit = true;
    }

    private void openCard() {
        ItemOnClick.item_vip(activity, "性能悬浮窗");
    }

    @Test
    public void popupListsSupportAndStartsTheWindowWithPermission() {
        openCard();
        String texts = Ui.texts(decor);
        // Ui.texts joins every text in the decor; each capability line ends in 是 or 否 for what
        // this environment supports.
        assertTrue(texts, texts.contains("CPU占用率：是"));
        assertTrue(texts, texts.contains("内存占用：是"));
        assertTrue(texts, texts.contains("帧率：否"));

        // without the overlay permission: its settings page opens, no window
        ShadowSettings.setCanDrawOverlays(false);
        Ui.withText(decor, "显示悬浮窗").performClick();
        Intent settings = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Without the permission only the settings page opens, and no service starts.
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        openCard();
        Ui.withText(decor, "显示悬浮窗").performClick();
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void nonVipIsRefusedAndARunningWindowBlocksASecondPopup() {
        openCard();
        // VIP is revoked after the popup is open, so the check runs on the button tap, not when
        // the card opens.
        EditSharedPreferences.setVip(false);
        Ui.withText(decor, "显示悬浮窗").performClick();
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_no_vip), ShadowToast.getTextOfLatestToast());

        EditSharedPreferences.setVip(true);
        // do_exit false looks like a running window, so the card shows a toast instead of a popup.
        FloatingWindow.do_exit = false;
        openCard();
        assertEquals(activity.getString(R.string.please_close_app_first), ShadowToast.getTextOfLatestToast());
        // the popup that closed itself is off the screen
        assertNull(decor.findViewById(R.id.pfscrview));
    }

    @Test
    public void windowShowsLiveValuesUntilItStops() throws Exception {
        openCard(); // probes the device as the app does before starting the window
        // Starts the service directly rather than through the popup: create, then one start
        // command with id 1.
        ServiceController<FloatingWindow> controller = Robolectric.buildService(FloatingWindow.class).create().startCommand(0, 1);
        assertFalse(FloatingWindow.do_exit);
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        TextView window = (TextView) views.get(views.size() - 1);
        String first = window.getText().toString();
        // Counts the cpuN lines in /proc/stat, one per core; the window's first line must show the
        // same count.
        long cpus = Files.readAllLines(Paths.get("/proc/stat")).stream().filter(l -> l.matches("cpu\\d+ .*")).count();
        assertTrue(first, first.startsWith("CPU: " + cpus + "核"));
        assertTrue(first, first.matches("(?s).*\\n内存: \\d+%.*"));
        assertTrue(first, first.matches("(?s).*\\nCPU0: \\d+% .*"));

        window.setText("");
        // Clearing the text and waiting shows that the refresh thread keeps rewriting it.
        Ui.waitFor(() -> window.getText().length() > 0); // the refresh thread writes it again

        controller.destroy();
        assertTrue(FloatingWindow.do_exit);
        // destroy sets do_exit and takes the view out of the window manager.
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
    }

    @Test
    public void skipFirstScreenGoesStraightToThePermissionCheck() {
        ShadowSettings.setCanDrawOverlays(true);
        openCard();
        Ui.withText(decor, "设置").performClick();
        View skip = decor.findViewById(R.id.skip_first_screen);
        skip.performClick();
        // The skip choice is stored under skip_first_screen in the perfmon preferences.
        assertTrue(activity.getSharedPreferences("perfmon", Context.MODE_PRIVATE).getBoolean("skip_first_screen", false));

        openCard();
        // With the flag set and the permission granted, opening the card starts the service
        // without the popup.
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), service.getComponent().getClassName());
    }
}
