/*
 * Draws a home-screen weather details widget from a JSON weather snapshot cached in shared
 * preferences, and picks a compact or a wide layout from the size the launcher reports. On each
 * update every widget is drawn from the cache at once. A background thread then asks
 * WeatherAppWidgetProvider to fetch and store fresh weather, and redraws every id from the
 * refreshed cache. Size changes only redraw from the cache. Companion.renderCached is the single
 * drawing path, so any value the cache lacks falls back to a fixed default.
 */
package com.norvoDor.bin;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NumberTextHelpers;
import unnamed.TextHelpers;

/**
 * Weather Details widget.
 *
 * Picks the appropriate layout (small vs wide) based on allocated size.
 */
public final class WeatherDetailsAppWidgetProvider extends AppWidgetProvider {

    /**
     * Single instance that holds renderCached and conditionGlyph; the private constructor keeps it
     * the only one, so callers reach the drawing code through this field.
     */
    public static final Companion Companion = new Companion();

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Drawing from the cache first shows the last-known data right away, even when the later
        // fetch is slow or fails.
        for (int id : appWidgetIds) {
            Companion.renderCached(context, appWidgetManager, id, appWidgetManager.getAppWidgetOptions(id));
        }

        // Fetch fresh weather on a background thread, then re-render
        final BroadcastReceiver.PendingResult pending = goAsync();
        final Context appCtx = context;
        final int[] ids = appWidgetIds;
        final AppWidgetManager mgr = appWidgetManager;
        // goAsync keeps the broadcast open after onUpdate returns, so the process is not treated
        // as idle while the thread works; the pending result must be finished exactly once, which
        // fetchAndRenderInBackground does.
        new Thread(() -> fetchAndRenderInBackground(appCtx, ids, mgr, pending)).start();
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                           AppWidgetManager appWidgetManager,
                                           int appWidgetId, Bundle newOptions) {
        // Resizing only redraws with the new size bundle, so the layout can switch between compact
        // and wide without a network request.
        Companion.renderCached(context, appWidgetManager, appWidgetId, newOptions);
    }

    // -------------------------------------------------------------------------

    private static void fetchAndRenderInBackground(Context context,
                                                   int[] ids,
                                                   AppWidgetManager mgr,
                                                   BroadcastReceiver.PendingResult pending) {
        try {
            WeatherAppWidgetProvider.Companion.fetchAndPersistWeather(context);
            for (int id : ids) Companion.renderCached(context, mgr, id, mgr.getAppWidgetOptions(id));
        } finally {
            // Runs even when the fetch or a redraw throws, so the broadcast is always released; if
            // the fetch throws, the redraw loop is skipped and the widgets keep the view drawn
            // from the cache in onUpdate.
            pending.finish();
        }
    }

    public static final class Companion {

        private Companion() {}

        /**
         * Parses the cached JSON into local strings that start from defaults, then derives the
         * glyph, background, location badge and layout, and pushes one RemoteViews to this id;
         * newOptions may be null, which gives the compact layout.
         */
        public void renderCached(Context context,
                                 AppWidgetManager appWidgetManager,
                                 int appWidgetId,
                                 Bundle newOptions) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "mengbox_widget_prefs", Context.MODE_PRIVATE);
            String cachedJson = prefs.getString("cachedWeatherJson", null);

            // These defaults stay when the cache is missing, blank or unparseable, or has no
            // non-empty forecasts array; a parse error partway keeps the fields already read.
            String city = "本地天气", temp = "10", weather = "晴";
            String high = "11", low = "-2", wind = "8公里/时", aqi = "30";
            String feelsLike = "12", precip = "近期 0%", precipIcon = "none", locSource = "ip";

            if (cachedJson != null && !TextHelpers.isBlank(cachedJson)) {
                try {
                    JSONObject json = new JSONObject(cachedJson);
                    JSONArray forecasts = json.optJSONArray("forecasts");
                    if (forecasts != null && forecasts.length() > 0) {
                        JSONObject today = forecasts.getJSONObject(0);
                        String district  = TextHelpers.trim(json.optString("district", "")).toString();
                        String liveCity  = TextHelpers.trim(json.optString("live_city", "")).toString();
                        String areaCity  = TextHelpers.trim(today.optString("city", "本地")).toString();
                        // District wins, then live_city, then today's forecast city; for example,
                        // an empty district with live_city "X" shows "X".
                        city = district.length() > 0 ? district
                                : (liveCity.length() > 0 ? liveCity : areaCity);
                        locSource = json.optString("loc_source", "ip");

                        JSONArray casts = today.optJSONArray("casts");
                        if (casts != null && casts.length() > 0) {
                            JSONObject cast = casts.getJSONObject(0);
                            String dayTemp   = cast.optString("daytemp",   "--");
                            String nightTemp = cast.optString("nighttemp", "--");
                            String liveTemp  = TextHelpers.trim(json.optString("temperature", "")).toString();
                            // The live temperature is preferred; if it is blank or "--", the day's
                            // forecast high stands in as the current temperature.
                            temp = (liveTemp.length() == 0 || liveTemp.equals("--")) ? dayTemp : liveTemp;
                            high = dayTemp;
                            low  = nightTemp;
                            // Stretch the day's range so it always contains the live temperature
                            Integer liveTempI = NumberTextHelpers.parseIntOrNull(temp);
                            if (liveTempI != null) {
                                Integer h = NumberTextHelpers.parseIntOrNull(high);
                                // With daytemp "8", nighttemp "2" and live "10", high becomes
                                // "10"; with live "-1", low becomes "-1"; non-numeric values skip
                                // the adjustment.
                                if (h != null && liveTempI > h) high = String.valueOf(liveTempI);
                                Integer l = NumberTextHelpers.parseIntOrNull(low);
                                if (l != null && liveTempI < l) low = String.valueOf(liveTempI);
                            }
                            String lw = TextHelpers.trim(json.optString("live_weather", "")).toString();
                            weather = lw.length() == 0 ? cast.optString("dayweather", "晴") : lw;
                        }
                        String wt = TextHelpers.trim(json.optString("wind_text", "")).toString();
                        if (wt.length() > 0) wind = wt;
                        // Read with opt so that both a numeric and a string aqi become text
                        // through toString.
                        Object aqiObj = json.opt("aqi");
                        String aqiStr = aqiObj != null ? TextHelpers.trim(aqiObj.toString()).toString() : "";
                        if (aqiStr.length() > 0) aqi = aqiStr;
                        String feelsStr = TextHelpers.trim(json.optString("apparent_temp", "")).toString();
                        // Falls back to temp, which is the live or day value when casts existed,
                        // or else the default.
                        feelsLike = (feelsStr.length() == 0 || feelsStr.equals("--")) ? temp : feelsStr;
                        String pt = TextHelpers.trim(json.optString("precip_text", "")).toString();
                        if (pt.length() > 0) precip = pt;
                        precipIcon = json.optString("precip_icon", "none");
                    }
                } catch (Exception ignored) {}
            }

            Calendar cal = Calendar.getInstance();
            int minutesOfDay = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            // Night is before 05:30 (330 minutes) or from 19:00 (1140 minutes); 05:29 gives 329
            // and counts as night, while 18:59 gives 1139 and counts as day.
            boolean isNight = minutesOfDay < (5 * 60 + 30) || minutesOfDay >= (19 * 60);
            String glyph  = conditionGlyph(weather, isNight);
            // Background resource shared with WeatherAppWidgetProvider
            int bgRes = WeatherAppWidgetProvider.Companion.bgDrawableFor(weather, cal, true);

            // gps adds an arrow and manual adds a dot after the city; any other source adds
            // nothing.
            String locBadge = locSource.equals("gps") ? " ↗"
                            : (locSource.equals("manual") ? " ·" : "");
            String precipPrefix = precipIcon.equals("rain") ? "🌧️ " : (precipIcon.equals("snow") ? "❄️ " : "");

            // Choose layout by allocated size:
            // wide = at least 215dp wide and less than 190dp tall
            int minW = (newOptions != null) ? newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 140) : 140;
            int minH = (newOptions != null) ? newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 140) : 140;
            // Default 140×140 or a 250×200 size gives compact, because 140 is under 215 wide and
            // 200 is not under 190 tall; 250×110 gives wide.
            boolean wide = (minW >= 215) && (minH < 190);
            int layoutId = wide ? R.layout.widget_weather_details_wide : R.layout.widget_weather_details;

            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
            views.setInt(R.id.widget_wdet_root, "setBackgroundResource", bgRes);
            views.setTextViewText(R.id.widget_wdet_city,   city + locBadge);
            views.setTextViewText(R.id.widget_wdet_temp,   temp + "°");
            // The wide layout adds the condition text next to the glyph and prefixes the high and
            // low with labels; compact shows bare values.
            views.setTextViewText(R.id.widget_wdet_glyph,  wide ? (glyph + " " + weather) : glyph);
            views.setTextViewText(R.id.widget_wdet_high,   wide ? ("最高" + high + "°") : NumberTextHelpers.replace(high + "#", "#", "°"));
            views.setTextViewText(R.id.widget_wdet_low,    (wide ? "最低" : "") + low + "°");
            views.setTextViewText(R.id.widget_wdet_precip, precipPrefix + precip);
            views.setTextViewText(R.id.widget_wdet_wind,   wind);
            views.setTextViewText(R.id.widget_wdet_aqi,    aqi);
            views.setTextViewText(R.id.widget_wdet_feels,  feelsLike + "°");

            // Tap opens the app
            views.setOnClickPendingIntent(R.id.widget_wdet_root,
                    MengBoxWidgetUpdater.INSTANCE.buildLaunchPendingIntent(context));

            // Replaces this widget's whole view, so every field and the click intent must be set
            // on each render.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        /**
         * The first match wins, so "雷阵雨" gives the thunder glyph even though it also contains the
         * rain character; text that matches nothing gets the clear glyph, a moon at night.
         */
        private String conditionGlyph(String cond, boolean isNight) {
            if (TextHelpers.contains(cond, "雷")) return "⛈️";
            if (TextHelpers.contains(cond, "雨")) return "🌧️";
            if (TextHelpers.contains(cond, "雪")) return "❄️";
            if (TextHelpers.contains(cond, "雾") || TextHelpers.contains(cond, "霾")) return "🌫️";
            if (TextHelpers.contains(cond, "阴")) return "☁️";
            if (TextHelpers.contains(cond, "云")) return isNight ? "☁️" : "⛅";
            return isNight ? "🌙" : "☀️";
        }
    }
}
