/*
 * Drives a home-screen weather widget that shows a cached forecast right away and then refreshes
 * that cache from a weather service on a background thread. onUpdate renders each widget from the
 * cached JSON in the private preferences file, then uses goAsync and a new thread to call
 * fetchAndPersistWeather and render all the widgets again. The fetch step stores the raw response
 * under cachedWeatherJson, and renderCached is the only reader of it, so the two methods share
 * that file and its keys. renderCached picks a narrow or wide layout from the widget's size, and
 * derives the background, glyph, temperatures and up to four forecast cells.
 */
package com.norvoDor.bin;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArrayHelpers;
import unnamed.CloseHelpers;
import unnamed.DoubleParsers;
import unnamed.MapHelpers;
import unnamed.NumberTextHelpers;
import unnamed.PermissionHelpers;
import unnamed.StreamUtils;
import unnamed.StringPair;
import unnamed.TextHelpers;

public final class WeatherAppWidgetProvider extends AppWidgetProvider {
    /**
     * Shared singleton; the Companion constructor is private, so this field is the only instance
     * and every call goes through it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Maps a forecast entry's week string from "1" to "7" to the Chinese weekday labels Monday
     * through Sunday; renderCached uses it only for the third and fourth cells.
     */
    private static final Map<String, String> weekNames = MapHelpers.mapOf(new StringPair[]{
            new StringPair("1", "周一"),
            new StringPair("2", "周二"),
            new StringPair("3", "周三"),
            new StringPair("4", "周四"),
            new StringPair("5", "周五"),
            new StringPair("6", "周六"),
            new StringPair("7", "周日")
    });

    /**
     * Runs on the worker thread started in onUpdate; it must receive the PendingResult from
     * goAsync because fetchAndRenderWidgets finishes it.
     */
    public static void updateWidgetsAsync(Context context, int[] appWidgetIds,
                                          AppWidgetManager manager,
                                          BroadcastReceiver.PendingResult result) {
        fetchAndRenderWidgets(context, appWidgetIds, manager, result);
    }

    /**
     * Fetches first and only then re-renders, so each widget picks up the freshly stored JSON, or
     * the old cache if the fetch stored nothing.
     */
    private static final void fetchAndRenderWidgets(Context ctx, int[] appWidgetIds,
                                                     AppWidgetManager manager,
                                                     BroadcastReceiver.PendingResult result) {
        try {
            // Blocking network call; this is safe here only because the caller is already off the
            // main thread.
            WeatherAppWidgetProvider.Companion.fetchAndPersistWeather(ctx);
            for (int wid : appWidgetIds) {
                WeatherAppWidgetProvider.Companion.renderCached(
                        ctx, manager, wid, manager.getAppWidgetOptions(wid));
            }
        } finally {
            // In finally, so the broadcast started by goAsync is completed even if fetching or
            // rendering throws; otherwise the system would wait on an unfinished broadcast.
            result.finish();
        }
    }

    /**
     * Called by the system when the widget's options change, e.g. after a resize.
     * newOptions contains OPTION_APPWIDGET_MIN_WIDTH / MIN_HEIGHT in dp.
     * Re-render immediately so the layout matches the new size.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager,
                                          int appWidgetId, Bundle newOptions) {
        // Reads only the cached JSON and makes no network request, so a resize redraws at once
        // with the new size values.
        Companion.renderCached(context, manager, appWidgetId, newOptions);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Render cached data right away, then refresh it in the background
        for (int wid : appWidgetIds) {
            // The options carry the current min width and height that renderCached uses to choose
            // the layout.
            Bundle opts = appWidgetManager.getAppWidgetOptions(wid);
            Companion.renderCached(context, appWidgetManager, wid, opts);
        }
        // goAsync keeps the broadcast alive after onUpdate returns; the result is handed to the
        // thread, which must call finish on it.
        BroadcastReceiver.PendingResult result = goAsync();
        new Thread(() -> updateWidgetsAsync(context, appWidgetIds, appWidgetManager, result)).start();
    }

    /**
     * Holds the fetch, render and background/glyph helpers; these share the preferences file but
     * keep no fields of their own.
     */
    public static final class Companion {

        /**
         * Checks run in a fixed order: night first, then rain or thunder, then overcast, fog,
         * haze, snow, dust or sand, then dusk, and only then isSmall. For example, snow at 20:00
         * gives the night storm background, snow at 14:00 gives cloudy, and clear at 18:10 (minute
         * 1090) gives dusk. renderCached always passes false for isSmall.
         */
        public final int bgDrawableFor(String condText, Calendar cal, boolean isSmall) {
            // As minutes of the day 19:00 is 1140. Night is before
            // 05:30 (330) or from 19:00; dusk is 05:30–06:45 and 17:30–19:00.
            int minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            // Uses the same boundaries that renderCached recomputes for the glyph, so both stay in
            // sync only if changed together.
            boolean isNight = minuteOfDay < 330 || minuteOfDay >= 1140;
            boolean isDusk = (330 <= minuteOfDay && minuteOfDay < 405)
                    || (1050 <= minuteOfDay && minuteOfDay < 1140);
            if (isNight) {
                if (TextHelpers.contains(condText, "雨") || TextHelpers.contains(condText, "雷")
                        || TextHelpers.contains(condText, "雪") || TextHelpers.contains(condText, "阴")) {
                    return R.drawable.widget_bg_weather_night_storm;
                }
                return R.drawable.widget_bg_weather_night;
            }
            if (TextHelpers.contains(condText, "雨") || TextHelpers.contains(condText, "雷")) {
                return R.drawable.widget_bg_weather_rain;
            }
            if (TextHelpers.contains(condText, "阴") || TextHelpers.contains(condText, "雾")
                    || TextHelpers.contains(condText, "霾") || TextHelpers.contains(condText, "雪")
                    || TextHelpers.contains(condText, "尘") || TextHelpers.contains(condText, "沙")) {
                return R.drawable.widget_bg_weather_cloudy;
            }
            if (isDusk) {
                return R.drawable.widget_bg_weather_dusk;
            }
            if (isSmall) {
                return R.drawable.widget_bg_weather_details;
            }
            return R.drawable.widget_bg_weather_sunny;
        }

        /**
         * Returns the first match in priority order: thunder, rain, snow, fog or haze, overcast,
         * then cloud. Text such as a thunder shower, which holds both thunder and rain, therefore
         * gets the thunder glyph. At night, cloud text shares the overcast glyph and clear text
         * gets a separate night glyph.
         */
        private final String conditionGlyph(String cond, boolean isNight) {
            if (TextHelpers.contains(cond, "雷")) return "\u26c8\ufe0f";
            if (TextHelpers.contains(cond, "雨")) return "\ud83c\udf27\ufe0f";
            if (TextHelpers.contains(cond, "雪")) return "\u2744\ufe0f";
            if (TextHelpers.contains(cond, "雾") || TextHelpers.contains(cond, "霾")) return "\ud83c\udf2b\ufe0f";
            if (TextHelpers.contains(cond, "阴")) return "\u2601\ufe0f";
            if (TextHelpers.contains(cond, "云")) return isNight ? "\u2601\ufe0f" : "\u26c5";
            if (isNight) return "\ud83c\udf19";
            return "\u2600\ufe0f";
        }

        /**
         * A manually saved city takes precedence; with no city it falls back to a device location,
         * and with neither it sends the request with no query string.
         */
        public final void fetchAndPersistWeather(Context ctx) {
            try {
                // The same preferences file and keys are read again by
                // renderCached.
                SharedPreferences prefs = ctx.getSharedPreferences("mengbox_widget_prefs", Context.MODE_PRIVATE);

                String city = prefs.getString("weatherCity", "");
                // Guards a null stored value so the trim below never sees null.
                if (city == null) {
                    city = "";
                }
                String trimmedCity = TextHelpers.trim(city).toString();
                String queryParams;
                if (trimmedCity.length() > 0) {
                    // The city is URL-encoded as UTF-8 so non-ASCII city names form a valid query.
                    queryParams = "?city=" + URLEncoder.encode(trimmedCity, "UTF-8");
                } else {
                    // Either coarse or fine permission is enough; without both, no location lookup
                    // is tried and the query stays empty.
                    boolean hasPerm = PermissionHelpers.check(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || PermissionHelpers.check(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    Double lat = null;
                    Double lng = null;
                    if (hasPerm) {
                        Object sysService = ctx.getSystemService(Context.LOCATION_SERVICE);
                        LocationManager lm = sysService instanceof LocationManager ? (LocationManager) sysService : null;
                        if (lm != null) {
                            // Providers are tried in order GPS, network, passive, and the first
                            // one with a last-known fix wins; a provider that throws is skipped.
                            for (String provider : ArrayHelpers.listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)) {
                                try {
                                    Location last = lm.getLastKnownLocation(provider);
                                    if (last != null) {
                                        lat = last.getLatitude();
                                        lng = last.getLongitude();
                                        // The found fix is saved so a later run without any fresh
                                        // fix can reuse it.
                                        prefs.edit()
                                                .putString("weatherLat", String.valueOf(lat))
                                                .putString("weatherLng", String.valueOf(lng))
                                                .apply();
                                        break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Falls back to the last saved coordinates; unparseable saved text becomes
                        // null and leaves the query empty.
                        if ((lat == null || lng == null)) {
                            String latStr = prefs.getString("weatherLat", null);
                            lat = latStr != null ? DoubleParsers.parseOrNull(latStr) : null;
                            String lngStr = prefs.getString("weatherLng", null);
                            lng = lngStr != null ? DoubleParsers.parseOrNull(lngStr) : null;
                        }
                    }
                    // Both coordinates must exceed 0.01 in magnitude, so a fix at or near (0,0)
                    // counts as no location.
                    if (lat != null && lng != null && Math.abs(lat.doubleValue()) > 0.01) {
                        if (Math.abs(lng.doubleValue()) > 0.01) {
                            // Locale.US keeps a dot as the decimal separator whatever the device
                            // locale; for example 31.2304 becomes "31.23040".
                            queryParams = String.format(Locale.US, "?lat=%.5f&lng=%.5f",
                                    lat, lng);
                        } else {
                            queryParams = "";
                        }
                    } else {
                        queryParams = "";
                    }
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            "https://api.weather.example/ios/amap/" + queryParams).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("User-Name", "widget_user");
                    conn.setRequestProperty("SIGN", "SIGN_PLACEHOLDER");

                    // Only an HTTP 200 response is read; any other status leaves the existing
                    // cache untouched.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        Charset charset = StandardCharsets.UTF_8;
                        Reader reader = new InputStreamReader(is, charset);
                        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
                        String raw;
                        try {
                            // If reading fails, the reader is closed with that failure added as
                            // suppressed and then rethrown; on success it is closed right after.
                            raw = StreamUtils.readAll(bufferedReader);
                        } catch (Throwable tryT) {
                            CloseHelpers.closeWithSuppressed(bufferedReader, tryT);
                            throw tryT;
                        }
                        bufferedReader.close();
                        JSONObject root = new JSONObject(raw);
                        JSONArray forecasts = root.optJSONArray("forecasts");
                        // The cache is overwritten only when the response has a non-empty
                        // forecasts array, so an empty or odd reply keeps the last good data.
                        if (forecasts != null && forecasts.length() > 0) {
                            prefs.edit().putString("cachedWeatherJson", raw).apply();
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                }
            } catch (Throwable t) {
                // Failures outside the network try, such as reading preferences or encoding the
                // city, leave here as unchecked throws via sneakyThrow.
                throw sneakyThrow(t);
            }
        }

        /**
         * Starts from built-in default values and replaces them from the cached JSON where it
         * parses. Each widget render is built as one RemoteViews and pushed with updateAppWidget.
         */
        public final void renderCached(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
            String nightTemp;
            String city;
            String todayCond;
            SharedPreferences prefs = context.getSharedPreferences("mengbox_widget_prefs", Context.MODE_PRIVATE);
            String cachedJson = prefs.getString("cachedWeatherJson", null);

            // Placeholder forecast cells, kept whenever there is no cache or the cached casts
            // array is empty or missing.
            List<String> forecastCells = ArrayHelpers.toArrayList(new String[]{"今天\n\u2600\ufe0f\n16°~25°", "明天\n\u26c5\n15°~24°", "后天\n\u2600\ufe0f\n16°~26°", "未来\n\u26c5\n14°~23°"});
            String locSrc = "ip";
            String cond = "晴";
            String todayTemp = "22";
            String todayDay = "25";
            String todayNight = "16";
            String city1 = "本地天气";
            if (cachedJson != null && !TextHelpers.isBlank(cachedJson)) {
                try {
                    JSONObject root = new JSONObject(cachedJson);
                    JSONArray forecasts = root.optJSONArray("forecasts");
                    if (forecasts != null && forecasts.length() > 0) {
                        JSONObject forecast = forecasts.getJSONObject(0);
                        String district = TextHelpers.trim(root.optString("district", "")).toString();
                        String liveCity = TextHelpers.trim(root.optString("live_city", "")).toString();
                        String baseCity = TextHelpers.trim(forecast.optString("city", "本地")).toString();
                        // The city label comes from district if it is non-empty, else live_city,
                        // else the first forecast's city.
                        city = district.length() > 0 ? district : liveCity.length() > 0 ? liveCity : baseCity;
                        city1 = city;
                        locSrc = root.optString("loc_source", "ip");
                        JSONArray casts = forecast.optJSONArray("casts");
                        if (casts != null && casts.length() > 0) {
                            JSONObject today = casts.getJSONObject(0);
                            todayDay = today.optString("daytemp", "--");
                            nightTemp = today.optString("nighttemp", "--");
                            todayNight = nightTemp;
                            String currentTemp = TextHelpers.trim(root.optString("temperature", "")).toString();
                            // An empty or "--" live temperature falls back to the day high.
                            todayTemp = (currentTemp.length() == 0 || currentTemp.equals("--")) ? todayDay : currentTemp;
                            Integer curInt = NumberTextHelpers.parseIntOrNull(todayTemp);
                            if (curInt != null) {
                                String resolvedDay = todayDay;
                                Integer dayInt = NumberTextHelpers.parseIntOrNull(todayDay);
                                if (dayInt != null) {
                                    // Widens the range to include the live reading; for example,
                                    // current 27 with daytemp 25 makes the high 27.
                                    resolvedDay = curInt.intValue() > dayInt.intValue() ? String.valueOf(curInt.intValue()) : todayDay;
                                }
                                todayDay = resolvedDay;
                                Integer nightInt = NumberTextHelpers.parseIntOrNull(nightTemp);
                                // Likewise, current 14 with nighttemp 16 lowers the low to 14, so
                                // the shown temperature always sits inside the shown range when
                                // all three parse.
                                if (nightInt != null && curInt.intValue() < nightInt.intValue()) {
                                    nightTemp = String.valueOf(curInt.intValue());
                                    todayNight = nightTemp;
                                }
                            }
                            String liveWeather = TextHelpers.trim(root.optString("live_weather", "")).toString();
                            // The live condition is preferred over the forecast's day condition
                            // for the main display and the background.
                            if (liveWeather.length() != 0) {
                                todayCond = liveWeather;
                            } else {
                                todayCond = today.optString("dayweather", "晴");
                            }
                            cond = todayCond;
                            // The cells are cleared only once real casts exist, so at most four
                            // real cells replace the placeholders.
                            forecastCells.clear();
                            int len = Math.min(casts.length(), 4);
                            for (int i = 0; i < len; i++) {
                                JSONObject c = casts.getJSONObject(i);
                                String week = c.optString("week", "");
                                // Index 0 is labelled today and index 1 tomorrow; later entries
                                // use weekNames, and an unknown week string becomes the generic
                                // future label.
                                String day = i != 0 ? i != 1 ? weekNames.get(week) : "明天" : "今天";
                                if (day == null) {
                                    day = "未来";
                                }
                                String weather = c.optString("dayweather", "晴");
                                String high = c.optString("daytemp", "--");
                                // The first cell reuses the adjusted high and low so it matches
                                // the range line.
                                if (i == 0) {
                                    high = todayDay;
                                }
                                String low = c.optString("nighttemp", "--");
                                if (i == 0) {
                                    low = nightTemp;
                                }
                                // The day glyph is always used for forecast cells, whatever the
                                // time, so only the main glyph switches to night.
                                forecastCells.add(day + "\n" + conditionGlyph(weather, false) + "\n" + low + "°~" + high + "°");
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            Calendar cal = Calendar.getInstance();
            int minuteOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            // The same night rule as bgDrawableFor, recomputed here to pick the night or day
            // glyph.
            boolean isNight = minuteOfDay < 330 || minuteOfDay >= 1140;
            String glyph = conditionGlyph(cond, isNight);
            int bgRes = bgDrawableFor(cond, cal, false);
            // The location source adds an arrow for gps and a dot for manual, and nothing for ip
            // or any other value.
            String locSuffix = locSrc.equals("gps") ? " ↗" : locSrc.equals("manual") ? " ·" : "";
            // When options are missing, both sizes default to 140 dp, which selects the narrow
            // layout.
            int wDp = newOptions != null ? newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 140) : 140;
            int hDp = newOptions != null ? newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 140) : 140;

            boolean wide = false;
            // Wide needs at least 215 dp of width and under 190 dp of height; for example 250x110
            // is wide, while 250x200 stays narrow.
            if (wDp >= 215 && hDp < 190) {
                wide = true;
            }

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    wide ? R.layout.widget_weather_wide : R.layout.widget_weather);
            views.setInt(R.id.widget_weather_root, "setBackgroundResource", bgRes);
            views.setTextViewText(R.id.widget_weather_city, city1 + locSuffix);
            views.setTextViewText(R.id.widget_weather_temp, todayTemp + "°");
            if (wide) {
                // The wide layout has no separate glyph view, so the glyph joins the condition
                // text, plus a network-location label when the source is ip.
                if (locSrc.equals("ip")) {
                    todayCond = glyph + " " + cond + " · 网络定位";
                } else {
                    todayCond = glyph + " " + cond;
                }
                views.setTextViewText(R.id.widget_weather_cond, todayCond);
            } else {
                views.setTextViewText(R.id.widget_weather_glyph, glyph);
                views.setTextViewText(R.id.widget_weather_cond, cond);
            }
            views.setTextViewText(R.id.widget_weather_range, "最高" + todayDay + "° 最低" + todayNight + "°");
            if (wide) {
                int[] forecastDayIds = {R.id.widget_weather_d0,
                        R.id.widget_weather_d1,
                        R.id.widget_weather_d2,
                        R.id.widget_weather_d3
                };
                // Only existing cells are set; with fewer than four casts, the remaining day views
                // keep their layout text.
                for (int i = 0; i < 4; i++) {
                    if (i < forecastCells.size()) {
                        views.setTextViewText(forecastDayIds[i], forecastCells.get(i));
                    }
                }
            }
            // Tapping the widget root fires the pending intent built by
            // MengBoxWidgetUpdater.INSTANCE.
            views.setOnClickPendingIntent(R.id.widget_weather_root, MengBoxWidgetUpdater.INSTANCE.buildLaunchPendingIntent(context));
            appWidgetManager.updateAppWidget(widgetId, views);
        }

        private Companion() {
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast to T lets any throwable escape as if unchecked; the declared
            // RuntimeException return is never produced, and it only lets callers write throw
            // sneakyThrow(t).
            throw (T) thrown;
        }
    }

}
