/*
 * Tests MainActivity's home page, a Page1Fragment, against StubServer answers and Robolectric
 * shadows of system services. home() repeats start-up: it waits for ServerConfig to load, builds
 * the activity, waits for the banner view and calls toStart, which sends each card's requests.
 * Tests set device state (permissions, location, memory, storage, network, stored preferences)
 * before home(), then poll with Ui.waitFor and compare the shown texts with JSON fetched from the
 * same endpoints. serverBack turns StubServer answering back on after every test, so a test that
 * cuts the server off cannot leak into the next.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.king.view.arcseekbar.ArcSeekBar;
import com.norvoDor.bin.Activitys.DaojishiActivity;
import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.WebGameActivity;
import com.norvoDor.bin.Config.ServerConfig;
import com.norvoDor.bin.Fragments.Page1Fragment;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StubServer;

@RunWith(AppTestRunner.class)
public class HomePageTest {
    /**
     * Both location permissions are granted, requested and answered together as one array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * RATE_IDS and RATE_KEYS are parallel: index i pairs a view with its JSON key, for example 0
     * pairs R.id.dollor with USD.
     */
    private static final int[] RATE_IDS = {R.id.dollor, R.id.gbp, R.id.sgd, R.id.hkd, R.id.rub, R.id.jpy};
    private static final String[] RATE_KEYS = {"USD", "GBP", "SGD", "HKD", "RUB", "JPY"};
    // MyLeftLargeView's view ids
    private static final int TEMP = 2131532178, PLACE = 2131532048, COND = 2131532050, AQI = 2131532179, ICON = 2131532177;

    /**
     * home() replaces main and screen on each call; screen lets a test pause and resume the same
     * activity.
     */
    private MainActivity main;
    private ActivityController<MainActivity> screen;

    @After
    public void serverBack() {
        // answering is static, so without this reset a server cut-off would carry into every later
        // test.
        StubServer.answering = true;
    }

    /** Loads the configuration as SplashActivity does, opens MainActivity and starts its pages. */
    private MainActivity home() {
        // A one-slot array lets the handler's lambda set the flag; any message on the main looper
        // counts as configuration loaded.
        boolean[] loaded = {false};
        ServerConfig.init(new Handler(Looper.getMainLooper(), msg -> loaded[0] = true));
        Ui.waitFor(() -> loaded[0]);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The banner lives in a fragment page, so it can appear only after setup returns.
        Ui.waitFor(() -> main.findViewById(R.id.banner_view) != null);
        // the last page calls this once its view exists; it runs the pages' StartFragment once
        main.toStart();
        return main;
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private String shown(int id) {
        return text(id).getText().toString();
    }

    private Page1Fragment page() {
        // Returns the first Page1Fragment among the activity's fragments and fails the test when
        // there is none.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof Page1Fragment) return (Page1Fragment) f;
        throw new AssertionError("no home page");
    }

    /** The view and every view under it. */
    private static List<View> views(View root) {
        // Pre-order: the root first, then each child's subtree in child order.
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    /**
     * all is package-private because AppStart uses it too; it filters a freshly built list, so no
     * view tree is touched.
     */
    static List<View> all(View root, int id) {
        List<View> found = views(root);
        found.removeIf(v -> v.getId() != id);
        return found;
    }

    private static Button button(Dialog dialog, String label) {
        for (View v : views(dialog.getWindow().getDecorView())) {
            // The first matching Button in tree order wins, and a missing label fails the test
            // with the label named.
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        }
        throw new AssertionError("no button " + label);
    }

    private static JsonObject fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body must be one JSON object; getAsJsonObject throws on anything else.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String today() {
        // The date uses the default locale and the day the test runs, so it matches only text
        // written on the same day.
        return "数据更新于" + new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
    }

    private void locateAt(double longitude, double latitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        // GPS is enabled before the fix is simulated; longitude comes first in the arguments.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    @Test
    public void noticesAndBanner() {
        home();
        assertTrue(Ui.texts(main.findViewById(R.id.marqueeView)).contains("欢迎使用萌盒"));
        View banner = main.findViewById(R.id.banner_view);
        Ui.waitFor(() -> all(banner, R.id.cardview1).size() == 2
                && all(banner, R.id.imageview1).stream().allMatch(v -> ((ImageView) v).getDrawable() != null));

        // a web address opens WebGameActivity; its floating button closes it
        all(banner, R.id.cardview1).get(1).performClick();
        WebGameActivity game = Ui.next(WebGameActivity.class);
        // The banner entry's address reaches WebGameActivity in the 网址 extra, and the WebView
        // loads it unchanged.
        assertEquals("http://localhost/static/welcome.html", game.getIntent().getStringExtra("网址"));
        assertEquals("http://localhost/static/welcome.html", shadowOf((WebView) game.findViewById(R.id.webgame_web)).getLastLoadedUrl());
        // the floating button comes back docked where it was left, and then keeps where it is dragged
        EditSharedPreferences.writeIntToConfig("wdfb_x", 100);
        EditSharedPreferences.writeIntToConfig("wdfb_y", 120);
        EditSharedPreferences.writeIntToConfig("wdfb_rx", 10);
        View close = game.findViewById(R.id.webgame_close);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        close.draw(canvas);
        // Idling runs what drawing posted, before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, close.getX(), 0);
        assertEquals(120f, close.getY(), 0);
        long now = SystemClock.uptimeMillis();
        // A drag from x 10 to 70 moves the button by the 60-pixel difference, from 0 to 60, and
        // drawing again must not move it back.
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 70, 10, 0));
        assertEquals(60f, close.getX(), 0);
        close.draw(canvas);
        assertEquals(60f, close.getX(), 0);
        game.findViewById(R.id.webgame_close).performClick();
        assertTrue(game.isFinishing());

        // a tool's title goes to the ItemOnClick entry points, which open that tool as its card does
        all(banner, R.id.cardview1).get(0).performClick();
        // The first card carries a tool title, not a web address, and must start DaojishiActivity.
        Ui.next(DaojishiActivity.class);
    }

    @Test
    public void dailyTipRefreshesAndCopies() {
        home();
        ImageView refresh = main.findViewById(R.id.tv_1_img);
        Ui.waitFor(() -> text(R.id.tv_1).length() > 0);
        String first = shown(R.id.tv_1);
        // 未知错误 is the failure text, so a first tip equal to it means the request failed.
        assertNotEquals("未知错误", first);

        refresh.performClick();
        // The refresh icon animates while the request runs, and the animation is cleared once the
        // new tip arrives.
        assertNotNull(refresh.getAnimation());
        Ui.waitFor(() -> !shown(R.id.tv_1).equals(first));
        assertNull(refresh.getAnimation());
        String second = shown(R.id.tv_1);

        text(R.id.tv_1).performLongClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        // The copy popup prefixes the tip with 生活小技巧 | , but only the tip itself reaches the
        // clipboard.
        assertTrue(Ui.texts(copy.getWindow().getDecorView()).contains("生活小技巧 | " + second));
        button(copy, "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        Ui.waitFor(() -> "已复制到剪切板".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void horoscopeOfTheStoredSignAndAPickedOne() {
        home();
        ImageView sign = main.findViewById(R.id.xz_img);
        Ui.waitFor(() -> main.findViewById(R.id.xz_lin).getVisibility() == View.VISIBLE);
        // With no sign stored, the horoscope row shows the R.drawable.shuiping image.
        assertEquals(R.drawable.shuiping, shadowOf(sign.getDrawable()).getCreatedFromResId());
        for (int id : new int[] {R.id.zh_tv, R.id.aq_tv, R.id.gz_tv, R.id.cy_tv, R.id.jk_tv, R.id.xy_num_tv}) {
            // The five scores and the lucky number must be digits only.
            assertTrue(shown(id).matches("\\d+"));
        }
        assertTrue(shown(R.id.xy_color_tv).endsWith("色"));
        assertTrue(shown(R.id.gs_tv).startsWith("概述: ") && shown(R.id.gs_tv).length() > 8);

        main.findViewById(R.id.tv_3_img).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = views(picker.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof WheelView).map(v -> (WheelView) v).findFirst().get();
        // getMaxValue is the last index, so 11 + 1 gives twelve signs; value 6 must store 狮子座 and
        // switch the image to R.drawable.shizi.
        assertEquals(12, wheel.getMaxValue() + 1);
        wheel.setValue(6);
        // gs_tv is cleared so that the wait sees the new answer and not the text left from before.
        text(R.id.gs_tv).setText("");
        button(picker, "确定").performClick();
        assertEquals("狮子座", EditSharedPreferences.readStringFromConfig("Constellation", ""));
        assertEquals(R.drawable.shizi, shadowOf(sign.getDrawable()).getCreatedFromResId());
        Ui.waitFor(() -> shown(R.id.gs_tv).startsWith("概述: "));

        // tv_3 asks again
        text(R.id.gs_tv).setText("");
        // A click on the tv_3 text itself repeats the request for the stored sign.
        text(R.id.tv_3).performClick();
        Ui.waitFor(() -> shown(R.id.gs_tv).startsWith("概述: "));
    }

    @Test
    public void ratesShownInvertedThenRawThenInverted() throws Exception {
        // The expected rates are fetched from the same endpoint before the page asks for them, so
        // both read the same answer.
        JsonObject rates = fetch("https://api.exchange.example/a_huilv/");
        home();
        Ui.waitFor(() -> text(R.id.dollor_time).length() > 0);
        assertEquals(today(), shown(R.id.dollor_time));
        for (int i = 0; i < RATE_IDS.length; i++) {
            // The first view inverts each rate to two places: a JSON value of 0.14 for USD is
            // shown as 1 / 0.14 = 7.142…, formatted as 7.14.
            assertEquals(String.format("%.2f", 1 / rates.get(RATE_KEYS[i]).getAsDouble()), shown(RATE_IDS[i]));
        }
        // zh_huilv flips between inverted and raw values, so two clicks bring the first view back.
        main.findViewById(R.id.zh_huilv).performClick();
        Ui.waitFor(() -> shown(R.id.dollor).equals(String.format("%.2f", rates.get("USD").getAsDouble())));
        for (int i = 0; i < RATE_IDS.length; i++) {
            assertEquals(String.format("%.2f", rates.get(RATE_KEYS[i]).getAsDouble()), shown(RATE_IDS[i]));
        }
        main.findViewById(R.id.zh_huilv).performClick();
        Ui.waitFor(() -> shown(R.id.dollor).equals(String.format("%.2f", 1 / rates.get("USD").getAsDouble())));
    }

    @Test
    public void weatherOfTheDeviceLocation() throws Exception {
        // Permission is granted before home(), so the tv_2 prompt must stay hidden and the weather
        // loads at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        locateAt(121.4737, 31.2304);
        home();
        assertEquals(View.GONE, main.findViewById(R.id.tv_2).getVisibility());
        View card = main.findViewById(R.id.ll_view);
        // The weather card builds its inner views when the answer arrives, so PLACE may still be
        // null while the wait polls.
        Ui.waitFor(() -> card.findViewById(PLACE) != null && "上海".contentEquals(((TextView) card.findViewById(PLACE)).getText()));
        // the widgets' weather of the same place (上海's AQI stays within 150)
        JsonObject widget = fetch("https://api.weather.example/ios/amap/?lat=31.2304&lng=121.4737");
        int aqi = widget.get("aqi").getAsInt();
        assertEquals(widget.get("temperature").getAsString() + "℃", ((TextView) card.findViewById(TEMP)).getText().toString());
        assertEquals(widget.get("live_weather").getAsString(), ((TextView) card.findViewById(COND)).getText().toString());
        // AQI bands: up to 50 is 优, up to 100 is 良, anything above is 轻度污染; an AQI of 72, for
        // example, shows 良.
        assertEquals(aqi <= 50 ? "优" : aqi <= 100 ? "良" : "轻度污染", ((TextView) card.findViewById(AQI)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_6).getVisibility());
        Ui.waitFor(() -> ((ImageView) card.findViewById(ICON)).getDrawable() != null);
    }

    @Test
    public void deviceMemoryNetworkAndBattery() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 MiB available of 8192 MiB is a quarter, the 25 the memory arc must show.
        memory.availMem = 2048L << 20;
        memory.totalMem = 8192L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 4096-byte blocks: 3906 MiB in all, 976 MiB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 250_000, 250_000);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home();
        ArcSeekBar ram = main.findViewById(R.id.yc_arcSeekBar);
        ArcSeekBar storage = main.findViewById(R.id.nc_arcSeekBar);
        Ui.waitFor(() -> ram.getProgress() == 25 && storage.getProgress() == 76);

        // EXTRA_VOLTAGE is in millivolts, so 3850 is shown as 3.85V.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_VOLTAGE, 3850));
        Ui.waitFor(() -> shown(R.id.dianci).equals("3.85V"));
        assertEquals("WIFI", shown(R.id.gms1));
        // The Wi-Fi RSSI of -55 is shown with a dB suffix.
        assertEquals("-55dB", shown(R.id.xinhao));

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM on an LTE mobile network must be labelled 4G, and the signal label then
        // reads -25db instead of the Wi-Fi value.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> shown(R.id.gms1).equals("4G"));
        assertEquals("-25db", shown(R.id.xinhao));
        // a network intent carries no voltage: the label keeps the battery's
        assertEquals("3.85V", shown(R.id.dianci));

        // more network news registers no further signal listener
        PhoneStateListener label = shadowOf(phone).getListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(label, shadowOf(phone).getListener());
        // after leaving the screen and coming back, a signal change still refreshes the network
        screen.pause();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.resume();
        shadowOf(phone).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WIFI", shown(R.id.gms1));
        // on Wi-Fi the mobile signal is no longer shown
        shadowOf(phone).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        // With Wi-Fi active, a mobile signal change leaves the label at the Wi-Fi's -55dB.
        assertEquals("-55dB", shown(R.id.xinhao));
    }

    @Test
    public void goalIsSetAndKept() {
        home();
        assertEquals("你还没有设置目标哦", shown(R.id.tv_5));
        main.findViewById(R.id.tv_5_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(sheet.getWindow().getDecorView()).contains("设置一个小目标"));
        ((EditText) sheet.findViewById(R.id.bottom_input)).setText("每天跑步五公里");
        sheet.findViewById(R.id.bottom_ok).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("每天跑步五公里", shown(R.id.tv_5));
        // The goal is written to the config key mygoal, which the second home() reads back into
        // tv_5.
        assertEquals("每天跑步五公里", EditSharedPreferences.readStringFromConfig("mygoal", ""));
        home();
        assertEquals("每天跑步五公里", shown(R.id.tv_5));
    }

    @Test
    public void vipBannerFollowsTheVipState() {
        home();
        View noVip = main.findViewById(R.id.no_vip);
        assertEquals(View.VISIBLE, noVip.getVisibility());
        noVip.performClick();
        Ui.waitFor(() -> "非会员无法使用哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, noVip.getVisibility());
        // The three-argument call with 0 hides no_vip, and the one-argument call with 4 shows it
        // again.
        page().notifyAllActivity(0, "", "");
        assertEquals(View.GONE, noVip.getVisibility());
        page().notifyAllActivity(4);
        assertEquals(View.VISIBLE, noVip.getVisibility());

        EditSharedPreferences.setVip(true);
        // With the stored VIP flag set, a new home page hides the banner from the start.
        home();
        assertEquals(View.GONE, main.findViewById(R.id.no_vip).getVisibility());
    }

    @Test
    public void recreatedMainScreenShowsTheHomePageAgain() {
        // This local screen shadows the field, and home() is not used, so ServerConfig is not
        // awaited; recreate destroys and rebuilds the activity, and the page must still show its
        // default goal text.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        main = screen.get();
        assertEquals("你还没有设置目标哦", shown(R.id.tv_5));
    }

    // rules and error paths

    @Test
    public void weatherAsksForLocationAndShowsWhenGranted() {
        locateAt(113.2644, 23.1291);
        home();
        // A location fix alone is not enough: without the permission, the tv_2 prompt stays
        // visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_2).getVisibility());
        main.findViewById(R.id.tv_2).performClick();
        Ui.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // The shadow only records the request, so the result is delivered by hand with the request
        // code the activity used.
        main.onRequestPermissionsResult(request, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Ui.waitFor(() -> main.findViewById(R.id.tv_2).getVisibility() == View.GONE);
        View card = main.findViewById(R.id.ll_view);
        Ui.waitFor(() -> card.findViewById(PLACE) != null && "广州".contentEquals(((TextView) card.findViewById(PLACE)).getText()));
    }

    @Test
    public void weatherRefusedForGoodOpensTheSettings() {
        home();
        main.findViewById(R.id.tv_2_img).performClick();
        Ui.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        // A denial delivered without a grant makes the activity report a permanent refusal and
        // open its app-details settings, while tv_2 stays visible.
        main.onRequestPermissionsResult(request, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Ui.waitFor(() -> "被永久拒绝授权，请手动授予定位权限".equals(ShadowToast.getTextOfLatestToast()));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_2).getVisibility());
    }

    @Test
    public void unknownSignHidesTheFortune() {
        // 蛇夫座 is not one of the twelve signs the picker offers; its request fails, tv_3 shows
        // 接口异常, and the horoscope row is hidden.
        EditSharedPreferences.writeStringToConfig("Constellation", "蛇夫座");
        home();
        Ui.waitFor(() -> shown(R.id.tv_3).equals("接口异常"));
        assertEquals(View.GONE, main.findViewById(R.id.xz_lin).getVisibility());
    }

    @Test
    public void serverDownShowsTheFailureTexts() {
        home();
        // The first round must finish first, so the failure texts below can only come from the
        // second requests.
        Ui.waitFor(() -> main.findViewById(R.id.xz_lin).getVisibility() == View.VISIBLE && text(R.id.dollor_time).length() > 0);
        StubServer.answering = false;
        main.findViewById(R.id.zh_huilv).performClick();
        main.findViewById(R.id.tv_1_img).performClick();
        text(R.id.tv_3).performClick();
        // All three requests fail in one wait: rates show 未知, the tip shows 未知错误 and the horoscope
        // shows 接口异常.
        Ui.waitFor(() -> shown(R.id.dollor).equals("未知") && shown(R.id.tv_1).equals("未知错误") && shown(R.id.tv_3).equals("接口异常"));
        for (int id : RATE_IDS) assertEquals("未知", shown(id));
        // Failures also clear both refresh animations and hide the horoscope row.
        assertNull(main.findViewById(R.id.zh_huilv).getAnimation());
        assertNull(main.findViewById(R.id.tv_1_img).getAnimation());
        assertEquals(View.GONE, main.findViewById(R.id.xz_lin).getVisibility());
    }
}
