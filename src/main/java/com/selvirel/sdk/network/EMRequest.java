package com.selvirel.sdk.network;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A request on its way: its id comes back in the event that carries the reply, so a caller can
 * tell its own reply from others of the same kind.
 */
public class EMRequest {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public final long requestId = NEXT_ID.getAndIncrement();
}
