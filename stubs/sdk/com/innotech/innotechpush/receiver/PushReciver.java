// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls.
package com.innotech.innotechpush.receiver;

import android.content.Context;

/** What the app does with a push message the user opens (this stand-in delivers none). */
public abstract class PushReciver {

    public abstract void onNotificationMessageClicked(Context context, String payload);
}
