/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * connection of a synthesizer to the service. There is no service to connect to.
 */
package com.microsoft.cognitiveservices.speech;

public class Connection {
    private Connection() {
    }

    public static Connection fromSpeechSynthesizer(SpeechSynthesizer synthesizer) {
        return new Connection();
    }

    /**
     * Does nothing here; in the SDK it opens the connection to the speech service.
     */
    public void openConnection(boolean forContinuousRecognition) {
    }

    public void close() {
    }
}
