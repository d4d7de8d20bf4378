package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: a user signed in (type 0) or out (type 1); from names where the sign-in
 * started (for example "93").
 */
public class LoginOrLogoutEvent {

    public final int type;
    private final String from;

    public LoginOrLogoutEvent(int type) {
        this(type, null);
    }

    public LoginOrLogoutEvent(int type, String from) {
        this.type = type;
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
