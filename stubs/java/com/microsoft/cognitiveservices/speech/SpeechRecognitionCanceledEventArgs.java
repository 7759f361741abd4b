/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): why a
 * recognition was cancelled.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    private final CancellationReason reason;
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    SpeechRecognitionCanceledEventArgs(CancellationReason reason, CancellationErrorCode errorCode, String errorDetails) {
        super(new SpeechRecognitionResult(ResultReason.Canceled, ""));
        this.reason = reason;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
