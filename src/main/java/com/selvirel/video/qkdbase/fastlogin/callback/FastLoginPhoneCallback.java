package com.selvirel.video.qkdbase.fastlogin.callback;

/**
 * The answer of the one-tap login's phone prefetch: the carrier (CM, CU, CT or ""), a code (0
 * found, -1 no SIM, -2 no number readable) with its message, and the masked phone number ("" when
 * none).
 */
public interface FastLoginPhoneCallback {
    void onResult(String operator, int code, String msg, String phone);
}
