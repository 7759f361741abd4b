/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): the
 * arguments of a session event.
 */
package com.microsoft.cognitiveservices.speech;

public class SessionEventArgs {
    SessionEventArgs() {
    }
}
