/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * settings of a session. The key and region name a service that is not reached, so they are kept
 * for the callers only.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {
    private SpeechConfig() {
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }

    public void enableDictation() {
    }

    public void setSpeechRecognitionLanguage(String language) {
    }

    public void close() {
    }
}
