/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): why a
 * recognition was cancelled.
 */
package com.microsoft.cognitiveservices.speech;

public enum CancellationReason {
    /**
     * The only reason here; the SDK also has EndOfStream and CancelledByUser.
     */
    Error
}
