package com.selvirel.video.qkdbase.keyevent;

/**
 * One link of the key-event chain (a page that may take the back key or a tab event before the
 * screen does).
 */
public interface IKeyEventChain {

    /** Whether this link wants the event now (for example only while its page is visible). */
    boolean canHandle(KeyEventSource source);

    /** Handles the event; true when it was used up. */
    boolean handle(KeyEventSource source);
}
