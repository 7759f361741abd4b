/*
 * Runs a started service that adds a non-focusable overlay TextView at the screen's top-left and
 * starts a RefreshingDateThread that rewrites its text. The static do_exit flag is the only link
 * between the service and that thread. onStartCommand clears it before the thread starts, and
 * onDestroy sets it so the thread's loop ends. linen must be set before the service starts,
 * because it fixes the view's line count.
 */
package com.norvoDor.bin.Perfmon;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating window: an overlay over every app with a line for each supported metric. A tap on
 * it closes it.
 */
public class FloatingWindow extends Service {
    /** True while no window runs. */
    public static boolean do_exit = true;
    /** The number of lines the window shows. */
    public static int linen;
    private TextView window;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while the window exists does nothing, so one service instance has only
        // one overlay and one refresh thread.
        if (window == null) {
            do_exit = false;
            window = new TextView(this);
            window.setBackgroundColor(0x99000000);
            window.setTextColor(0xFFFFFFFF);
            window.setTextSize(10);
            window.setLines(linen);
            window.setPadding(8, 4, 8, 4);
            window.setText(RefreshingDateThread.lines());
            window.setOnClickListener(v -> stopSelf());
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
            new RefreshingDateThread(window).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        do_exit = true;
        // The view is removed only if it was added, and the field is then cleared so a later start
        // can build it again.
        if (window != null) ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
        window = null;
        super.onDestroy();
    }
}
