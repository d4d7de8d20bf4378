package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Shortcuts over the {@link Router}: the main screen, any page link, and links with added
 * parameters.
 */
public final class RouterUtil {

    private static final String MAIN = "qkan://app/main";
    private static final String WEB = "qkan://app/web_activity";

    private RouterUtil() {
    }

    /** Brings the main screen to the front (the one already open gets onNewIntent) with these extras. */
    public static void startMain(Context context, Bundle bundle) {
        Router.build(MAIN)
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .go(context);
    }

    /**
     * Opens a link: an app route (qkan://) through the router, a web address in the web screen
     * (extra "extra_web_url"), any other link with the app that handles it.
     */
    public static void openSpecifiedPage(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if ("qkan".equalsIgnoreCase(scheme)) {
            Router.build(uri.toString()).go(context);
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Router.build(WEB).with("extra_web_url", uri.toString()).go(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Log.w(Router.TAG, "nothing opens " + uri);
            }
        }
    }

    /**
     * The link with query parameters added, given as key, value, key, value...; a key the link
     * already has gets the new value.
     */
    public static Uri insertParam(Uri uri, Object... keyValues) {
        if (!uri.isHierarchical()) {
            return uri;
        }
        Set<String> keys = new HashSet<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            keys.add(String.valueOf(keyValues[i]));
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!keys.contains(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return builder.build();
    }
}
