package com.selvirel.sdk.config;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide values of the main screen: its start-time marks (uptime millis, 0 until taken),
 * whether it is alive, the phone number prefetched for one-tap login, and whether the cold-start
 * config is in place.
 */
public final class Variables {

    public static long processStartTime;
    public static long mainAttachTime;
    public static long mainShowTime;
    /** True when the main screen came back from the background rather than a new process. */
    public static boolean isWarmStart;
    public static final AtomicBoolean isMainDestroyed = new AtomicBoolean(false);
    public static SoftReference<String> fastLoginPhone;
    public static SoftReference<String> fastLoginOperator;
    /**
     * The cold-start config is in place (kept from an earlier start, or just received); the task
     * center refreshes only after it. Set by ColdStartCacheManager.
     */
    public static final AtomicBoolean isColdStartConfigReady = new AtomicBoolean(false);

    private Variables() {
    }
}
