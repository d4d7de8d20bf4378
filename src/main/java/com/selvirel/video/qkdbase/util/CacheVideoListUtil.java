package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.user.model.Author;

import java.util.List;

/**
 * Hands the followed authors over to the followed-authors pager, which takes the list and clears
 * it (nothing in the code fills it: see the README's "Jobs without a caller").
 */
public final class CacheVideoListUtil {

    private static List<Author> authorList;

    private CacheVideoListUtil() {
    }

    public static List<Author> getAuthorList() {
        return authorList;
    }

    public static void clearAuthorList() {
        authorList = null;
    }
}
