/*
 * Stand-in for the Microsoft Speech SDK (not served here; no speech service is reachable): turns the
 * text of an SSML document into a tone per character, at the SSML's rate and pitch. A WAV file output
 * is written for real; the default speaker is a device that is not rebuilt, so nothing sounds there,
 * but the speech lasts as long as its audio. SynthesisCompleted then fires on the SDK's thread. A
 * request without a subscription key is refused by the service: SynthesisCanceled fires instead.
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechSynthesizer {
    private static final int SAMPLE_RATE = 16000;

    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCompleted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCanceled = new EventHandlerImpl<>();

    private final SpeechConfig config;
    private final AudioConfig audio;
    private volatile Session session;

    public SpeechSynthesizer(SpeechConfig config, AudioConfig audio) {
        this.config = config;
        this.audio = audio;
    }

    public void StartSpeakingSsml(String ssml) {
        boolean refused = config.subscriptionKey.isEmpty();
        short[] samples = refused ? new short[0] : render(ssml);
        String file = audio.getWavFile();
        if (file != null && !refused) {
            try {
                writeWav(file, samples);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        long playing = file == null ? samples.length * 1000L / SAMPLE_RATE : 0;
        StopSpeakingAsync();
        Session speaking = new Session() {
            @Override
            void body() {
                if (pause(ROUND_TRIP_MS + playing)) {
                    (refused ? SynthesisCanceled : SynthesisCompleted).fireEvent(SpeechSynthesizer.this, new SpeechSynthesisEventArgs());
                }
            }
        };
        session = speaking;
        speaking.start();
    }

    public Future<Void> StopSpeakingAsync() {
        Session speaking = session;
        return speaking == null ? CompletableFuture.completedFuture(null) : speaking.stopSession();
    }

    public void close() {
        StopSpeakingAsync();
    }

    /** 16-bit mono samples: per character a tone (its note from the character, raised by the pitch), a pause per space. */
    private static short[] render(String ssml) {
        int rate = Math.max(-90, percent(ssml, "rate"));
        int pitch = Math.max(-90, percent(ssml, "pitch"));
        // Voice and language elements are dropped here, while the service speaks in the voice the
        // SSML names, and only three character entities are decoded.
        String text = ssml.replaceAll("<[^>]*>", "").trim()
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        int perChar = (int) (SAMPLE_RATE * Session.CHAR_MS / 1000 * 100 / (100 + rate));
        int[] chars = text.codePoints().toArray();
        short[] samples = new short[chars.length * perChar];
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) continue;
            double freq = 220.0 * (100 + pitch) / 100 * (1 + (chars[i] % 8) / 8.0);
            int sounding = perChar * 4 / 5;
            for (int n = 0; n < sounding; n++) {
                samples[i * perChar + n] = (short) (8000 * Math.sin(2 * Math.PI * freq * n / SAMPLE_RATE));
            }
        }
        return samples;
    }

    private static int percent(String ssml, String attribute) {
        // Only a bare or negative percentage matches here, so a plus sign, as in +20%, or a named
        // value such as fast, both of which SSML allows, is read as 0.
        Matcher m = Pattern.compile(attribute + "=\"(-?\\d+)%\"").matcher(ssml);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static void writeWav(String file, short[] samples) throws IOException {
        int dataBytes = samples.length * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataBytes);
        for (short s : samples) wav.putShort(s);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
    }
}
