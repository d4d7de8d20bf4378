package com.selvirel.video.qkdbase.util;

/**
 * The list of video authors whose videos paid coins in this session. The main screen clears it
 * when it starts; no page of this build adds to it, so there is nothing to clear yet.
 */
public final class AuthorCoinListHelper {

    private AuthorCoinListHelper() {
    }

    public static void clear() {
    }
}
