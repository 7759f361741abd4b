/*
 * Static helpers that drive Robolectric tests the way a user would. waitFor advances the main
 * looper's clock in 100 ms steps and sleeps briefly in real time between steps, until a condition
 * holds. next turns the latest intent the application started into a fully set-up activity.
 * withText and texts walk the view tree depth first and skip any view that is not VISIBLE,
 * together with its whole subtree.
 */
package com.norvoDor.bin.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: wait for the app, read what a screen shows. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 10 s of real time). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, so at most about 500 loops (10 000 / 20) run, which moves
        // the looper clock by up to about 50 s.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so one that already holds returns without touching the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives other threads time to post their results before the next
                // idle step.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app asked for last, as the system would, and checks its class. */
    public static <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue it reads, so each started
        // activity can be taken only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // showing its views.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The visible view under root whose text is exactly the given one. */
    public static View withText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact and case-sensitive: "OK" does not match "Ok" or "OK ". The first
        // match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every visible text under the view, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so they add no stray separators: views showing "A", "" and "B"
        // give "A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
