package com.selvirel.video.qkduser.utils;

/**
 * The in-memory cache of the collect/history list. The collect screens that would fill it are
 * not part of this app (their route lines are out), so clear() finds nothing to drop.
 */
public final class CacheCollectListUtil {

    private CacheCollectListUtil() {
    }

    public static void clear() {
    }
}
