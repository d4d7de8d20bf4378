package com.selvirel.video.qkdbase.receiver;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.innotech.innotechpush.receiver.PushReciver;
import com.norvarel.framework.router.RouterUtil;

/**
 * The app's push receiver: a push the user opens carries the page to open (a route or web link).
 */
public class PushReceiver extends PushReciver {

    @Override
    public void onNotificationMessageClicked(Context context, String payload) {
        if (!TextUtils.isEmpty(payload)) {
            RouterUtil.openSpecifiedPage(context, Uri.parse(payload));
        }
    }
}
