/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * microphone is a device that is not rebuilt, so what it hears is the text a test's own call gives
 * (hear). A continuous recognition then reports that text character by character as it is heard
 * (recognizing), the whole of it (recognized), and listens on until it is stopped. With nothing
 * heard it reaches for the service, which is not there: the recognition is cancelled with a
 * connection failure. Events fire on the SDK's thread.
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class SpeechRecognizer {
    private static final AtomicReference<String> nextSpeech = new AtomicReference<>();

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private volatile Session session;

    /**
     * Both configs are ignored here, while the SDK takes its key, language and microphone from
     * them.
     */
    public SpeechRecognizer(SpeechConfig config, AudioConfig audio) {
    }

    /** Stand-in only: the speech the microphone hears in the next recognition. */
    public static void hear(String speech) {
        nextSpeech.set(speech);
    }

    public Future<Void> startContinuousRecognitionAsync() {
        String speech = nextSpeech.getAndSet(null);
        Session listening = new Session() {
            @Override
            void body() {
                if (pause(ROUND_TRIP_MS)) {
                    if (speech == null) {
                        canceled.fireEvent(SpeechRecognizer.this, new SpeechRecognitionCanceledEventArgs(CancellationReason.Error,
                                CancellationErrorCode.ConnectionFailure, "Connection failed: the speech service is not reachable."));
                    } else {
                        int[] chars = speech.codePoints().toArray();
                        for (int i = 1; i <= chars.length && pause(CHAR_MS); i++) {
                            recognizing.fireEvent(SpeechRecognizer.this, new SpeechRecognitionEventArgs(
                                    new SpeechRecognitionResult(ResultReason.RecognizingSpeech, new String(chars, 0, i))));
                        }
                        if (!stopped) {
                            recognized.fireEvent(SpeechRecognizer.this, new SpeechRecognitionEventArgs(
                                    new SpeechRecognitionResult(ResultReason.RecognizedSpeech, speech)));
                        }
                        while (pause(1000)) {
                            // silence: listening on until stopped
                        }
                    }
                }
                sessionStopped.fireEvent(SpeechRecognizer.this, new SessionEventArgs());
            }
        };
        session = listening;
        listening.start();
        return CompletableFuture.completedFuture(null);
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        Session listening = session;
        return listening == null ? CompletableFuture.completedFuture(null) : listening.stopSession();
    }

    public void close() {
        stopContinuousRecognitionAsync();
    }
}
