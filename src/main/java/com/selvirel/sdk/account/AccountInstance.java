package com.selvirel.sdk.account;

/**
 * Account-wide switches held for the running process (read from the user's settings at start).
 */
public final class AccountInstance {

    /** Whether a playing video may go on in a floating window (picture-in-picture). */
    public static volatile boolean floatPlayEnable = true;

    private AccountInstance() {
    }
}
