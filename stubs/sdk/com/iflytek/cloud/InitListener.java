/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): see SpeechUtility.
 */
package com.iflytek.cloud;

/** Told when the synthesizer is ready: 0 on success, else an error code. */
public interface InitListener {
    void onInit(int code);
}
