/*
 * Tests the memorial, weather and weather-details home-screen widget providers through
 * Robolectric's ShadowAppWidgetManager. Widgets are bound at chosen dp sizes, then sent the update
 * broadcast the way a manifest receiver gets it, and their views are read back. Input comes from
 * the "mengbox_widget_prefs" preferences: a stored title and date, a stored city or a located
 * position. The weather providers fetch from StubServer and keep the answer as
 * "cachedWeatherJson", and expected texts are built from that cached JSON rather than fixed
 * numbers. The bound size picks the compact or wide layout. StubServer.answering switches the
 * server off and is restored after each test.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.SplashActivity;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.StubServer;

@RunWith(AppTestRunner.class)
public class WidgetsTest {
    /**
     * Indexed by a forecast's "week" value minus one: week 1 gives "周一", week 7 gives "周日".
     */
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private Application app;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager host;
    private SharedPreferences prefs;
    /**
     * JUnit makes a new instance for each test, so ids from bind start at 1 in every test and
     * never repeat within one.
     */
    private int nextId = 1;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        host = shadowOf(manager);
        // Without this, bindAppWidgetIdIfAllowed returns false and bind's assertion fails.
        host.setAllowedToBindAppWidgets(true);
        // The providers read this same file, so values written here are their input, and their
        // cache can be read back from it.
        prefs = app.getSharedPreferences("mengbox_widget_prefs", Context.MODE_PRIVATE);
    }

    @After
    public void serverBack() {
        StubServer.answering = true;
    }

    @Test
    public void memorialCountsDaysSinceStoredDateAndOpensApp() {
        // The start day counts as day one: a date 99 days back gives the count "100".
        String since = daysAgo(99);
        prefs.edit().putString("loveTitle", "我们在一起").putString("loveDate", since).commit();
        int id = host.createWidget(MemorialAppWidgetProvider.class, R.layout.widget_memorial);
        View widget = host.getViewFor(id);
        assertEquals("我们在一起", text(widget, R.id.widget_memorial_title));
        assertEquals("100", text(widget, R.id.widget_memorial_days));
        assertEquals("始于 " + since, text(widget, R.id.widget_memorial_since));
        // getTextSize returns pixels, so 33 sp is converted through the display metrics before
        // comparing, within 0.01.
        assertEquals(sp(33), textSize(widget, R.id.widget_memorial_days), 0.01);

        // the host makes it shorter: a smaller count
        manager.updateAppWidgetOptions(id, size(110, 100));
        widget = host.getViewFor(id);
        assertEquals("100", text(widget, R.id.widget_memorial_days));
        assertEquals(sp(26), textSize(widget, R.id.widget_memorial_days), 0.01);

        widget.findViewById(R.id.widget_memorial_root).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The click on the root goes to SplashActivity, so the app is entered through its normal
        // start.
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void memorialDayCountAcrossDates() {
        // nothing stored: today, the first day
        View widget = host.getViewFor(host.createWidget(MemorialAppWidgetProvider.class, R.layout.widget_memorial));
        // With nothing stored, the title falls back to "我们已经相爱" and the date to today, which makes
        // the count 1.
        assertEquals("我们已经相爱", text(widget, R.id.widget_memorial_title));
        assertEquals("1", text(widget, R.id.widget_memorial_days));
        assertEquals("始于 " + daysAgo(0), text(widget, R.id.widget_memorial_since));

        // Pairs of days back and expected count, always days plus one: 366 back gives 367. A date
        // three days ahead gives 1, not a negative count.
        int[][] cases = {{0, 1}, {1, 2}, {31, 32}, {366, 367}, {1000, 1001}, {-3, 1}};
        for (int[] c : cases) {
            prefs.edit().putString("loveDate", daysAgo(c[0])).commit();
            widget = host.getViewFor(host.createWidget(MemorialAppWidgetProvider.class, R.layout.widget_memorial));
            // The message names the stored date, so a failing case shows which date it was.
            assertEquals("since " + daysAgo(c[0]), String.valueOf(c[1]), text(widget, R.id.widget_memorial_days));
        }
        // A stored value that does not parse as a date is counted like today.
        prefs.edit().putString("loveDate", "不是日期").commit();
        widget = host.getViewFor(host.createWidget(MemorialAppWidgetProvider.class, R.layout.widget_memorial));
        assertEquals("1", text(widget, R.id.widget_memorial_days));
    }

    @Test
    public void weatherShowsTheForecastOfTheStoredCity() throws Exception {
        prefs.edit().putString("weatherCity", "杭州").commit();
        // A 140 by 140 dp widget and a 250 by 110 dp widget, updated by one broadcast that carries
        // both ids.
        int compact = bind(WeatherAppWidgetProvider.class, 140, 140);
        int wide = bind(WeatherAppWidgetProvider.class, 250, 110);
        update(WeatherAppWidgetProvider.class, compact, wide);

        // The answer is cached by the update, so the expected values are taken from it instead of
        // being fixed here.
        JSONObject answer = new JSONObject(prefs.getString("cachedWeatherJson", null));
        JSONObject area = answer.getJSONArray("forecasts").getJSONObject(0);
        // The answer names "杭州市", while the widget shows the stored "杭州" followed by " ·".
        assertEquals("杭州市", area.getString("city"));
        JSONObject today = area.getJSONArray("casts").getJSONObject(0);
        String cond = answer.getString("live_weather");
        String range = "最高" + today.getString("daytemp") + "° 最低" + today.getString("nighttemp") + "°";

        View small = host.getViewFor(compact);
        assertEquals("杭州 ·", text(small, R.id.widget_weather_city));
        assertEquals(answer.getString("temperature") + "°", text(small, R.id.widget_weather_temp));
        assertEquals(cond, text(small, R.id.widget_weather_cond));
        assertEquals(range, text(small, R.id.widget_weather_range));
        String glyph = text(small, R.id.widget_weather_glyph);
        assertFalse(glyph.isEmpty());
        // The compact layout keeps the glyph in its own view and has no day cells.
        assertNull(small.findViewById(R.id.widget_weather_d0));

        View big = host.getViewFor(wide);
        assertNull(big.findViewById(R.id.widget_weather_glyph));
        assertEquals("杭州 ·", text(big, R.id.widget_weather_city));
        // The wide layout has no glyph view; the same glyph goes in front of the condition,
        // separated by a space.
        assertEquals(glyph + " " + cond, text(big, R.id.widget_weather_cond));
        assertEquals(range, text(big, R.id.widget_weather_range));
        int[] days = {R.id.widget_weather_d0, R.id.widget_weather_d1, R.id.widget_weather_d2, R.id.widget_weather_d3};
        for (int i = 0; i < 4; i++) {
            JSONObject cast = area.getJSONArray("casts").getJSONObject(i);
            // The first two cells read "今天" and "明天", and later ones take a weekday from WEEK:
            // week 3 gives "周三".
            String label = i == 0 ? "今天" : i == 1 ? "明天" : WEEK[cast.getInt("week") - 1];
            // Each cell has three lines: the label, a non-empty middle line, and the night-to-day
            // range such as "16°~25°".
            String[] cell = text(big, days[i]).split("\n");
            assertEquals(label, cell[0]);
            assertFalse(cell[1].isEmpty());
            assertEquals(cast.getString("nighttemp") + "°~" + cast.getString("daytemp") + "°", cell[2]);
        }
    }

    @Test
    public void weatherDetailsFromTheLocatedCity() throws Exception {
        // No city is stored here: the permission and the last known GPS position are what let the
        // details provider locate itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.08);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        int compact = bind(WeatherDetailsAppWidgetProvider.class, 140, 140);
        int wide = bind(WeatherDetailsAppWidgetProvider.class, 300, 150);
        update(WeatherDetailsAppWidgetProvider.class, compact, wide);

        // The located latitude is stored as text, "30.66", for the following fetches.
        assertEquals("30.66", prefs.getString("weatherLat", null));
        JSONObject answer = new JSONObject(prefs.getString("cachedWeatherJson", null));
        JSONObject today = answer.getJSONArray("forecasts").getJSONObject(0).getJSONArray("casts").getJSONObject(0);
        String icon = answer.getString("precip_icon");
        // Only "rain" and "snow" put an emoji in front of the precipitation text; any other icon
        // value adds nothing.
        String precip = (icon.equals("rain") ? "🌧️ " : icon.equals("snow") ? "❄️ " : "") + answer.getString("precip_text");
        for (int id : new int[] {compact, wide}) {
            View widget = host.getViewFor(id);
            assertEquals("锦江区 ↗", text(widget, R.id.widget_wdet_city));
            assertEquals(answer.getString("temperature") + "°", text(widget, R.id.widget_wdet_temp));
            assertEquals(answer.getString("apparent_temp") + "°", text(widget, R.id.widget_wdet_feels));
            assertEquals(precip, text(widget, R.id.widget_wdet_precip));
            assertEquals(answer.getString("wind_text"), text(widget, R.id.widget_wdet_wind));
            assertEquals(String.valueOf(answer.getInt("aqi")), text(widget, R.id.widget_wdet_aqi));
        }
        View small = host.getViewFor(compact);
        // The compact layout shows bare high and low numbers, while the wide one puts "最高" and
        // "最低" in front.
        assertEquals(today.getString("daytemp") + "°", text(small, R.id.widget_wdet_high));
        assertEquals(today.getString("nighttemp") + "°", text(small, R.id.widget_wdet_low));
        View big = host.getViewFor(wide);
        assertEquals("最高" + today.getString("daytemp") + "°", text(big, R.id.widget_wdet_high));
        assertEquals("最低" + today.getString("nighttemp") + "°", text(big, R.id.widget_wdet_low));
        assertEquals(text(small, R.id.widget_wdet_glyph) + " " + answer.getString("live_weather"),
                text(big, R.id.widget_wdet_glyph));

        // the weather widget reads the same cache: with the server down it shows this answer
        StubServer.answering = false;
        // This weather widget is bound only after the details update, with the server off, so
        // whatever it shows can only come from the cache the details provider left.
        int weather = bind(WeatherAppWidgetProvider.class, 140, 140);
        update(WeatherAppWidgetProvider.class, weather);
        // The city label comes from the cached answer too, so it shows the located district
        // although no city was stored.
        assertEquals("锦江区 ↗", text(host.getViewFor(weather), R.id.widget_weather_city));
        assertEquals(answer.getString("temperature") + "°", text(host.getViewFor(weather), R.id.widget_weather_temp));
    }

    @Test
    public void withoutCachePlaceholdersAndAFailedFetchKeepsTheCache() throws Exception {
        prefs.edit().putString("weatherCity", "北京").commit();
        StubServer.answering = false;
        int id = bind(WeatherAppWidgetProvider.class, 140, 140);
        // No cache and no answer: nothing is cached and the widget shows the fixed fallback
        // "本地天气", "22°", "晴" and "最高25° 最低16°".
        update(WeatherAppWidgetProvider.class, id);
        assertNull(prefs.getString("cachedWeatherJson", null));
        View widget = host.getViewFor(id);
        assertEquals("本地天气", text(widget, R.id.widget_weather_city));
        assertEquals("22°", text(widget, R.id.widget_weather_temp));
        assertEquals("晴", text(widget, R.id.widget_weather_cond));
        assertEquals("最高25° 最低16°", text(widget, R.id.widget_weather_range));

        StubServer.answering = true;
        update(WeatherAppWidgetProvider.class, id);
        // The first answered fetch fills the cache that the later steps compare against.
        String cached = prefs.getString("cachedWeatherJson", null);
        assertNotNull(cached);
        String temp = new JSONObject(cached).getString("temperature") + "°";
        assertEquals("北京 ·", text(host.getViewFor(id), R.id.widget_weather_city));

        // server down: the cache shows and stays
        prefs.edit().putString("weatherCity", "上海").commit();
        StubServer.answering = false;
        update(WeatherAppWidgetProvider.class, id);
        assertEquals(cached, prefs.getString("cachedWeatherJson", null));
        // The city changed to "上海" but the fetch failed, so the widget still shows "北京" from the
        // cache and the cache is untouched.
        assertEquals("北京 ·", text(host.getViewFor(id), R.id.widget_weather_city));
        assertEquals(temp, text(host.getViewFor(id), R.id.widget_weather_temp));

        // a city the server has no forecast for: the answer is empty, the cache stays
        prefs.edit().putString("weatherCity", "火星").commit();
        StubServer.answering = true;
        // The server answers for "火星" but without a forecast; such an answer must not replace the
        // cache.
        update(WeatherAppWidgetProvider.class, id);
        assertEquals(cached, prefs.getString("cachedWeatherJson", null));
        assertEquals("北京 ·", text(host.getViewFor(id), R.id.widget_weather_city));
    }

    @Test
    public void wideLayoutOnlyWhenWideAndNotTall() {
        // The server is off, so every widget draws the fallback values and only the size decides
        // the layout.
        StubServer.answering = false;
        // The sizes sit on both sides of the limits: width 214 against 215 and height 189 against
        // 190. Only widths of 215 and more with heights below 190 get the wide layout.
        int[][] sizes = {{215, 189}, {250, 110}, {214, 110}, {250, 190}, {140, 140}};
        boolean[] wide = {true, true, false, false, false};
        for (Class<? extends AppWidgetProvider> provider
                : new Class[] {WeatherAppWidgetProvider.class, WeatherDetailsAppWidgetProvider.class}) {
            int[] ids = new int[sizes.length];
            for (int i = 0; i < sizes.length; i++) ids[i] = bind(provider, sizes[i][0], sizes[i][1]);
            update(provider, ids);
            for (int i = 0; i < sizes.length; i++) {
                View widget = host.getViewFor(ids[i]);
                // The two providers show the wide layout differently: the weather widget gains its
                // d0 day cell, the details widget puts "最高" before its high.
                boolean shownWide = provider == WeatherAppWidgetProvider.class
                        ? widget.findViewById(R.id.widget_weather_d0) != null
                        : text(widget, R.id.widget_wdet_high).startsWith("最高");
                assertEquals(provider.getSimpleName() + " " + sizes[i][0] + "x" + sizes[i][1], wide[i], shownWide);
            }
        }
    }

    /** The host binds a widget of the provider at this size (dp), as a launcher does. */
    private int bind(Class<? extends AppWidgetProvider> provider, int widthDp, int heightDp) {
        int id = nextId++;
        // The size goes in as bind options, as a launcher passes them, so the provider sees the
        // minimum width and height when it lays out.
        assertTrue(manager.bindAppWidgetIdIfAllowed(id, new ComponentName(app, provider), size(widthDp, heightDp)));
        return id;
    }

    /**
     * The system's update broadcast to the provider, delivered as to a receiver of the manifest: the
     * intent resolved, a new receiver made and given the broadcast; returns once the broadcast is finished.
     */
    private void update(Class<? extends AppWidgetProvider> provider, int... ids) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // The manifest must declare exactly one receiver for this intent; the receiver is made
        // from that declaration, not from the class passed in.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, found.size());
        // A fresh instance of the declared class, made through its no-argument constructor as the
        // system does for each broadcast.
        BroadcastReceiver receiver = ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), found.get(0).activityInfo.name)
                        .asSubclass(BroadcastReceiver.class));
        // A pending result with code 0, no data, no extras and not ordered; without it, goAsync
        // inside the provider would have nothing to hand over.
        BroadcastReceiver.PendingResult result = ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class,
                "create", ClassParameter.from(int.class, 0), ClassParameter.from(String.class, null),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(boolean.class, false));
        receiver.setPendingResult(result);
        receiver.onReceive(app, intent);
        // If the provider did not call goAsync it still holds the result and it is finished here;
        // if it did, the provider must finish it itself once its fetch is done.
        if (receiver.getPendingResult() != null) receiver.getPendingResult().finish();
        ShadowBroadcastPendingResult pending = Shadow.extract(result);
        // The shadow's future is done only after finish, so the test reads preferences and views
        // only once the update has fully ended.
        Ui.waitFor(pending.getFuture()::isDone);
    }

    /**
     * Only the minimum width and height are set, and these are the values the size cases in this
     * class vary.
     */
    private static Bundle size(int widthDp, int heightDp) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
        return options;
    }

    /**
     * A negative count gives a future date; "yyyy-MM-dd" is the form stored under "loveDate" and
     * shown after "始于 ".
     */
    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static float textSize(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getTextSize();
    }

    /**
     * Converts sp to pixels with the current display metrics, the unit TextView.getTextSize
     * reports.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, app.getResources().getDisplayMetrics());
    }
}
