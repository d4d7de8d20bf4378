package com.selvirel.sdk.http;

/**
 * The server's reply envelope: code 0 is success, any other code carries an error message.
 */
public class QResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
