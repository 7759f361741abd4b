/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): where the
 * audio goes or comes from. A WAV file output is written for real; the speaker and microphone are
 * devices that are not rebuilt.
 */
package com.microsoft.cognitiveservices.speech.audio;

public class AudioConfig {
    /** The WAV file to write, or null for the default speaker or microphone. */
    private final String wavFile;

    private AudioConfig(String wavFile) {
        this.wavFile = wavFile;
    }

    public static AudioConfig fromDefaultSpeakerOutput() {
        return new AudioConfig(null);
    }

    public static AudioConfig fromWavFileOutput(String fileName) {
        return new AudioConfig(fileName);
    }

    public static AudioConfig fromDefaultMicrophoneInput() {
        return new AudioConfig(null);
    }

    /** Stand-in only: the WAV file this output writes, or null. */
    public String getWavFile() {
        return wavFile;
    }

    public void close() {
    }
}
