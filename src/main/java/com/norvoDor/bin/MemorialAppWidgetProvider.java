/*
 * Renders a home-screen widget showing a title, a day count since a stored date, and that start
 * date. Both widget callbacks call renderWidget. It reads the saved title and date from private
 * shared preferences, computes the count, sizes the number by widget height and pushes the views
 * to the widget manager.
 */
package com.norvoDor.bin;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.TextHelpers;

public final class MemorialAppWidgetProvider extends AppWidgetProvider {

   /**
    * Single shared instance through which both callbacks reach renderWidget.
    */
   public static final Companion Companion = new Companion();

   @Override
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      for (int appWidgetId : appWidgetIds) {
         // Each id is rendered with its own current options, so the compact size check matches
         // that widget's height.
         Companion.renderWidget(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId));
      }
   }

   @Override
   public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
      Companion.renderWidget(context, appWidgetManager, appWidgetId, newOptions);
   }

   public static final class Companion {
      private Companion() {
      }

      public final void renderWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle options) {
         SharedPreferences prefs = context.getSharedPreferences("mengbox_widget_prefs", Context.MODE_PRIVATE);
         SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
         String todayStr = fmt.format(new Date());

         String title = prefs.getString("loveTitle", null);
         if (title == null || TextHelpers.isBlank(title)) title = "我们已经相爱";
         String loveDate = prefs.getString("loveDate", null);
         // A blank or missing date falls back to today, which yields a count of 1.
         if (loveDate == null || TextHelpers.isBlank(loveDate)) loveDate = todayStr;

         long days = 1;
         try {
            Date d = fmt.parse(loveDate);
            if (d != null) {
               long diff = System.currentTimeMillis() - d.getTime();
               // The count includes the start day. A date parsed as midnight two days ago and
               // checked at noon gives a difference of 2.5 days, which integer-divides to 2, plus
               // 1 makes 3. Future dates clamp to 1, and a parse failure leaves the initial 1.
               days = Math.max(1, (diff / 86400000L) + 1);
            }
         } catch (Exception ignored) {
         }

         // Shorter widgets use a smaller font for the day count
         boolean compact = options != null && options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 140) < 125;

         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_memorial);
         views.setTextViewText(R.id.widget_memorial_title, title);
         views.setTextViewText(R.id.widget_memorial_days, String.valueOf(days));
         views.setTextViewText(R.id.widget_memorial_since, "始于 " + loveDate);
         views.setTextViewTextSize(R.id.widget_memorial_days, TypedValue.COMPLEX_UNIT_SP, compact ? 26f : 33f);
         views.setOnClickPendingIntent(R.id.widget_memorial_root,
            MengBoxWidgetUpdater.INSTANCE.buildLaunchPendingIntent(context));
         appWidgetManager.updateAppWidget(appWidgetId, views);
      }
   }
}
