/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the kind
 * of a recognition result.
 */
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch,
    Canceled,
    RecognizingSpeech,
    /**
     * Only recognition reasons exist here; the SDK also has synthesis reasons such as
     * SynthesizingAudioCompleted.
     */
    RecognizedSpeech
}
