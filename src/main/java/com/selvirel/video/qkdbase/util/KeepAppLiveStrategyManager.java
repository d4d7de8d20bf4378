package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.content.Intent;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.service.AssistantPlayerMusicService;
import com.selvirel.video.qkdbase.service.AssistantRemoteService;
import com.selvirel.video.qkdbase.service.AssistantRemoteViceService;

/**
 * Keeps the app's process alive along with the weather notification: the two assistant services
 * that bind each other (and the notification service) and bring each other back, and from
 * Android 5.0 on the silent-music service. Starting a running service again does no harm.
 */
public class KeepAppLiveStrategyManager {

    private static final KeepAppLiveStrategyManager INSTANCE = new KeepAppLiveStrategyManager();

    private KeepAppLiveStrategyManager() {
    }

    public static KeepAppLiveStrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the mutual-binding pair; with withNotification the weather notification too (with
     * the last weather), which the notification service itself does not need.
     */
    public void start(boolean withNotification) {
        startService(AssistantRemoteService.class);
        startService(AssistantRemoteViceService.class);
        if (withNotification) {
            PushHelper.getInstance().createPermanentNotification(null);
        }
    }

    /** Starts the silent-music service, which plays in the foreground under the hidden notice. */
    public void startLollipopStrategy() {
        startService(AssistantPlayerMusicService.class);
    }

    /** A start the system refuses (background limits) is dropped. */
    private static void startService(Class<?> service) {
        Context context = ContextUtil.getContext();
        try {
            context.startService(new Intent(context, service));
        } catch (IllegalStateException e) {
        }
    }
}
