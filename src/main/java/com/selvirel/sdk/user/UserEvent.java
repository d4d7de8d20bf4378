package com.selvirel.sdk.user;

/**
 * EventBus event with the result of a user request (for example type 81: the coin tasks): whether
 * it succeeded, its data, or the error message.
 */
public class UserEvent {

    public final int type;
    public final boolean success;
    public final Object data;
    public final String msg;

    public UserEvent(int type, boolean success, Object data, String msg) {
        this.type = type;
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
