// Stand-in for the InnoSecure anti-fraud SDK (not served by any registry), written from the app's calls.
package com.inno.innosecure;

import android.content.Context;

/**
 * The device signature of the anti-fraud SDK. The stand-in has no signing service: it signs
 * nothing and answers an empty signature.
 */
public final class InnoSecureUtils {

    private InnoSecureUtils() {
    }

    public static String getSign(Context context) {
        return "";
    }
}
