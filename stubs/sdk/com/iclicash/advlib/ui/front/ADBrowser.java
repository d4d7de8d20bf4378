// Stand-in for the iclicash ad SDK's browser (not served by any registry), written from the app's calls.
package com.iclicash.advlib.ui.front;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns an ad deep link (aiclkdp://...) into the intent that opens it. The stand-in opens the link
 * as a plain view intent; with no ad SDK on the phone nothing handles it, and the caller is told
 * the ad is unavailable.
 */
public final class ADBrowser {

    private ADBrowser() {
    }

    public static Intent getAiclkDpIntent(Context context, String deepLink) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
    }
}
