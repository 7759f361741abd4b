/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * arguments of a synthesis event.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisEventArgs {
    SpeechSynthesisEventArgs() {
    }

    public void close() {
    }
}
