package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.norvoDor.bin.WeatherAppWidgetProvider;

/** The background work a widget's onUpdate starts on its own thread, chosen by its int. */
public final class UpdateRunnable implements Runnable {
    private final Context context;
    private final int[] appWidgetIds;
    private final AppWidgetManager manager;
    private final BroadcastReceiver.PendingResult result;
    private final int which;

    public UpdateRunnable(Context context, int[] appWidgetIds, AppWidgetManager manager,
                          BroadcastReceiver.PendingResult result, int which) {
        this.context = context;
        this.appWidgetIds = appWidgetIds;
        this.manager = manager;
        this.result = result;
        this.which = which;
    }

    @Override
    public void run() {
        switch (which) {
            case 0: // WeatherAppWidgetProvider.onUpdate: fetch, then render every widget
                WeatherAppWidgetProvider.updateWidgetsAsync(context, appWidgetIds, manager, result);
                break;
        }
    }
}
