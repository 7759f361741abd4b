/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): a
 * listener of one event.
 */
package com.microsoft.cognitiveservices.speech.util;

public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
