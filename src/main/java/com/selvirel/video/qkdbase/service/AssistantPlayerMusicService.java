package com.selvirel.video.qkdbase.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.PushHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class AssistantPlayerMusicService extends Service {
    private static final String TAG = "--KALSM--";

    public static final int ACTION_NOTIFICATION_ID = 20201109;

    private MediaPlayer player;

    private AtomicBoolean musicStarted = new AtomicBoolean(false);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        try {
            Log.d(TAG, "--KALSM------>onCreate,启动服务");
            player = MediaPlayer.create(this.getApplicationContext(), R.raw.silent);
            player.setLooping(true);

            musicStarted.set(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!musicStarted.get()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPlayback();
                }
            }).start();

            musicStarted.set(true);

            Notification notification = PushHelper.getInstance().getHideNotificationInstance();

            if (notification != null) {
                startForeground(ACTION_NOTIFICATION_ID, notification);

                //前台服务的时候，启动子服务
                Intent musicIntent = new Intent(this, HideAssistantPlayerMusicService.class);
                startService(musicIntent);
            }
        }

        return START_STICKY;
    }

    private void startPlayback() {
        try {
            if (player != null) {
                Log.d(TAG, "启动后台播放音乐");
                player.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopPlayback() {
        try {
            if (player != null) {
                Log.d(TAG, "关闭后台播放音乐");
                player.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (musicStarted.get()) {
                stopPlayback();
                musicStarted.set(false);
            }

            Log.d(TAG, "--KALSM------>onCreate,停止服务");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (player != null) {
                player.release();
            }
            player = null;
        }
    }
}
