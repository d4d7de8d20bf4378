package com.selvirel.video.qkdbase.widget.timer;

import android.text.TextUtils;

import java.lang.ref.Reference;

/**
 * Checks on weak and soft references.
 */
public final class ReferenceUtils {

    private ReferenceUtils() {
    }

    /** True when there is no reference or its object is gone. */
    public static boolean checkNull(Reference<?> ref) {
        return ref == null || ref.get() == null;
    }

    /** True when there is no reference, or its text is gone or empty. */
    public static boolean checkNullForString(Reference<String> ref) {
        return ref == null || TextUtils.isEmpty(ref.get());
    }
}
