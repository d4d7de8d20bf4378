package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Guides the user through a settings page: a long note with the steps, shown over whatever is in
 * front (the app may be behind the settings page by then).
 */
public final class CleanUtil {

    private CleanUtil() {
    }

    public static void showGuide(Context context, String title, String steps) {
        Toast.makeText(context.getApplicationContext(), title + "\n" + steps, Toast.LENGTH_LONG).show();
    }
}
