/*
 * A single shared instance that builds the launch PendingIntent for widget taps.
 */
package com.norvoDor.bin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvoDor.bin.Activitys.SplashActivity;

/** What the home-screen widgets share: the tap that opens the app. */
public final class MengBoxWidgetUpdater {
    public static final MengBoxWidgetUpdater INSTANCE = new MengBoxWidgetUpdater();

    private MengBoxWidgetUpdater() {
    }

    /** Opens the app at its start, SplashActivity, in a task of its own. */
    public final PendingIntent buildLaunchPendingIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required because a widget starts the activity from outside any activity.
        // CLEAR_TOP drops activities above an existing SplashActivity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT makes every call share one PendingIntent, refreshed
        // in place. IMMUTABLE stops the sender from changing the intent.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
