/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): see SpeechUtility.
 */
package com.iflytek.cloud;

/** Why speaking failed (the TextToSpeech error code). */
public class SpeechError extends Exception {

    public SpeechError(int errorCode) {
        super("speech failed: " + errorCode);
    }
}
