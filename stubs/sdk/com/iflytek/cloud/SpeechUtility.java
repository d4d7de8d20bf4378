/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: the calls the
 * app makes, with speech handed on to Android's TextToSpeech. The app id is not needed for that.
 */
package com.iflytek.cloud;

import android.content.Context;

/** The SDK's start-up: nothing to set up for Android's TextToSpeech. */
public final class SpeechUtility {

    private SpeechUtility() {
    }

    public static void createUtility(Context context, String params) {
    }
}
