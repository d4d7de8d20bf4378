package com.selvirel.sdk.event;

/**
 * EventBus event: the server no longer accepts the signed-in user's token (the session is over).
 */
public class EBSessionTimeOutEvent {
}
