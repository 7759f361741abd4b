/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the error
 * of a cancelled recognition.
 */
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    /**
     * The only code here; the SDK's enum has more, such as AuthenticationFailure and
     * ServiceTimeout.
     */
    ConnectionFailure
}
