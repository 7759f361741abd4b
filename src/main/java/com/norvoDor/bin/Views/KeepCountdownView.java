/*
 * A countdown label: plus() builds up the seconds, and startCountDown() fixes an end time on the
 * uptime clock, after which a main-thread Handler ticks once per whole second until zero. Each
 * tick recomputes the seconds from end instead of decrementing, so a late tick cannot make the
 * count drift. reset() and detaching cancel the pending tick, and the listener hears onStart on
 * starting and onEnd at zero.
 */
package com.norvoDor.bin.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts it down once a second.
 */
public class KeepCountdownView extends TextView {

    public interface CountdownListener {
        void onStart();

        void onEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Rounds the time left up to whole seconds and clamps it at 0: with 2500 ms left,
            // (2500 + 999) / 1000 = 3.
            seconds = (int) Math.max(0, (end - SystemClock.uptimeMillis() + 999) / 1000);
            show();
            if (seconds > 0) {
                // The next tick is due at the moment exactly seconds - 1 remain; postAtTime reads
                // uptimeMillis, the same clock end is kept on.
                handler.postAtTime(this, end - (seconds - 1) * 1000L);
            } else {
                running = false;
                if (listener != null) listener.onEnd();
            }
        }
    };
    private CountdownListener listener;
    private int seconds;
    /** The uptime at which a running countdown reaches zero; each second is counted against it. */
    private long end;
    private boolean running;

    public KeepCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Adds the seconds to the time left. */
    public void plus(int seconds) {
        this.seconds += seconds;
        end += seconds * 1000L;
        show();
    }

    /** Starts counting the time left down to zero; nothing when there is none or it runs already. */
    public void startCountDown() {
        if (running || seconds <= 0) return;
        running = true;
        if (listener != null) listener.onStart();
        // end is recomputed from seconds here, so the change plus() made to end before a start is
        // overwritten; plus() moves end with effect only while running.
        end = SystemClock.uptimeMillis() + seconds * 1000L;
        handler.postAtTime(tick, end - (seconds - 1) * 1000L);
    }

    /** Stops and clears the time left. */
    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        seconds = 0;
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show() {
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
