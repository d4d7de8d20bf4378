// Stand-in for the HeyTap (OPPO) push SDK (no registry serves it), written from the app's calls.
package com.heytap.mcssdk;

import android.content.Context;

/** The vendor push service. */
public class PushManager {

    /** Whether the HeyTap push service is on this device: it is not, here. */
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
