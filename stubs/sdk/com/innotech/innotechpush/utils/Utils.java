// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls.
package com.innotech.innotechpush.utils;

import android.os.Build;

/** Device checks of the push client. */
public class Utils {

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
