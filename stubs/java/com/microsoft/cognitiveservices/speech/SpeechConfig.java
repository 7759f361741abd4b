/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * settings of a session. The region names a service that is not reached; the key is kept, since
 * the service refuses a request without one.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig {
    final String subscriptionKey;

    private SpeechConfig(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    /**
     * The region is ignored here, while the SDK picks its service endpoint by it.
     */
    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey);
    }

    public void enableDictation() {
    }

    public void setSpeechRecognitionLanguage(String language) {
    }

    public void close() {
    }
}
