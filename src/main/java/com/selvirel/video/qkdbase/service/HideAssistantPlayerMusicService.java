package com.selvirel.video.qkdbase.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selvirel.video.qkdbase.util.PushHelper;

/**
 * Removes the hidden keep-alive notice: it goes to the foreground under the same id
 * (AssistantPlayerMusicService.ACTION_NOTIFICATION_ID), then leaves it taking the notice along
 * and stops; the service that started it stays in the foreground.
 */
public class HideAssistantPlayerMusicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = PushHelper.getInstance().getHideNotificationInstance();
        startForeground(AssistantPlayerMusicService.ACTION_NOTIFICATION_ID, notification);
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
