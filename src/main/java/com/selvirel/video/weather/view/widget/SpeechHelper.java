/*
 * Process-wide singleton that wraps the speech SDK's SpeechSynthesizer to read text aloud. init
 * must run before the other methods do anything: it registers the SDK utility and creates the
 * synthesizer. speech, stop and destroy fetch that synthesizer back through the SDK's static
 * getSynthesizer and skip their work when it is null. speech also sets the music stream volume
 * before it starts speaking, and it forwards the end of speaking to a SpeechListener.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class SpeechHelper {

    private static SpeechHelper mInstance = new SpeechHelper();

    private SpeechHelper() {
    }

    public static SpeechHelper getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        SpeechUtility.createUtility(context, "appid="
                + "YOUR_APP_ID");
        //创建SpeechSynthesizer对象
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
        synthesizer.setParameter("background_sound", "1");
    }

    /**
     * Returns null until init has created a synthesizer.
     */
    private SpeechSynthesizer getSpeechSynthesizer() {
        return SpeechSynthesizer.getSynthesizer();
    }

    public void destroy() {
        SpeechSynthesizer speechSynthesizer = getSpeechSynthesizer();
        if (speechSynthesizer != null) {
            speechSynthesizer.destroy();
        }
    }

    public void stop() {
        SpeechSynthesizer speechSynthesizer = getSpeechSynthesizer();
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * Returns false only when no synthesizer exists. True means speaking has started, not
     * finished, and the result of speaking later reaches the listener.
     */
    public boolean speech(Context context, String text, final SpeechListener listener) {
        SpeechSynthesizer speechSynthesizer = getSpeechSynthesizer();
        if (speechSynthesizer == null) {
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Example: with a maximum music volume of 15, 15*0.45 = 6.75 is cut down to 6.
        int currentVolume = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.45f); // 设置一个初始音量
        // This replaces whatever music volume was set before, on every call. FLAG_PLAY_SOUND asks
        // the system to play its volume-change sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);

        speechSynthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            // The only callback forwarded. The listener is called without a null check, so callers
            // must pass one.
            @Override
            public void onCompleted(SpeechError speechError) {
                listener.onSpeakCompleted(speechError);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        });

        return true;
    }

    public interface SpeechListener {
        void onSpeakCompleted(SpeechError speechError);
    }
}
