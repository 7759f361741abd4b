/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * SDK's thread of one synthesis or recognition. Its pauses run on the app's uptime clock, so a
 * speech lasts as long as the clock moves on by its length.
 */
package com.microsoft.cognitiveservices.speech;

import android.os.SystemClock;

import java.util.concurrent.CompletableFuture;

abstract class Session extends Thread {
    /** The answer of the service that is not reached, as it would arrive over the network. */
    static final long ROUND_TRIP_MS = 200;
    /** How long one character is spoken at the normal rate. */
    static final long CHAR_MS = 250;

    volatile boolean stopped;
    final CompletableFuture<Void> ended = new CompletableFuture<>();

    Session() {
        setDaemon(true);
    }

    abstract void body();

    @Override
    public void run() {
        try {
            body();
        } finally {
            ended.complete(null);
        }
    }

    /** Waits until the uptime clock has moved on by the time; false when the session was stopped first. */
    boolean pause(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        while (!stopped && SystemClock.uptimeMillis() < until) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !stopped;
    }

    /** Stops the session; done when its thread has ended. */
    CompletableFuture<Void> stopSession() {
        stopped = true;
        return ended;
    }
}
