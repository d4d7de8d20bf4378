/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): see SpeechUtility. The synthesizer is
 * Android's TextToSpeech; one exists at a time, as in the SDK.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public final class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private TextToSpeech tts;

    private SpeechSynthesizer(Context context, InitListener listener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                tts.setLanguage(Locale.CHINESE);
            }
            if (listener != null) {
                listener.onInit(status == TextToSpeech.SUCCESS ? 0 : status);
            }
        });
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer(context, listener);
        }
        return instance;
    }

    /** The synthesizer made by createSynthesizer, or null before that. */
    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    /** The SDK's engine settings (voice, speed, background sound) have no TextToSpeech counterpart here. */
    public void setParameter(String key, String value) {
    }

    /** Speaks the text, replacing any text still being spoken. */
    public void startSpeaking(String text, SynthesizerListener listener) {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeakBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onCompleted(null);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onCompleted(new SpeechError(TextToSpeech.ERROR));
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                listener.onCompleted(new SpeechError(errorCode));
            }
        });
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }

    public void stopSpeaking() {
        tts.stop();
    }

    public void destroy() {
        tts.shutdown();
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
    }
}
