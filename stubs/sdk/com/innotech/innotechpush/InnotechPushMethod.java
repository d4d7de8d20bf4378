// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls.
package com.innotech.innotechpush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.innotech.innotechpush.callback.RequestCallback;

import java.util.List;

/**
 * Registration calls of the push client. The alias and tags are kept by InnotechPushManager; an
 * empty alias or tag list is refused, and an alias before the client is set up.
 */
public class InnotechPushMethod {

    public static void setAlias(Context context, String alias, RequestCallback callback) {
        if (TextUtils.isEmpty(alias) || !InnotechPushManager.getInstance().isInitialised()) {
            callback.onFail("alias is empty or the client is not set up");
            return;
        }
        InnotechPushManager.getInstance().keepAlias(alias);
        callback.onSuccess(alias);
    }

    public static void setTag(Context context, List<String> tags, RequestCallback callback) {
        if (tags == null || tags.isEmpty()) {
            callback.onFail("no tags");
            return;
        }
        InnotechPushManager.getInstance().keepTags(tags);
        callback.onSuccess(TextUtils.join(",", tags));
    }

    /** Would hand a message that opened this activity to the receiver; no message is ever delivered. */
    public static void launcher(Activity activity) {
    }
}
