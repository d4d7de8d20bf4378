package com.selvirel.sdk.http;

/**
 * A failed request: the server's error code (or a local one, such as -1) with its message.
 */
public class QCodeException extends RuntimeException {

    private final int code;

    public QCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
