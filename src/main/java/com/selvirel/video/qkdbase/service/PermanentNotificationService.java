package com.selvirel.video.qkdbase.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.BitmapUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.AssistantRemoteConnection;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.model.WeatherNotifyModel;
import com.selvirel.video.qkdbase.util.KeepAppLiveStrategyManager;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicInteger;

public class PermanentNotificationService extends Service {
    private static final String TAG = "--KALSM--";

    private NotificationManager notificationManager;

    private volatile Notification notification;
    private volatile RemoteViews remoteViews;
    private MyBinder binder;
    private AtomicInteger workState = new AtomicInteger(0);
    private WeatherNotifyModel weatherModel;
    private WeakHandler handler = new WeakHandler();
    /***
     * 图片加载成功后更新通知栏
     */
    private void updateNotificationWithBitmap(Bitmap bitmap){
        if (notificationManager == null || weatherModel == null) {
            return;
        }
        try {
            notification =  PushHelper.getInstance()
                .getPermanentNotificationInstance(weatherModel);
            if (PushHelper.getInstance().getmPermanentNotificationRemoteView() != null) {
                remoteViews =  PushHelper.getInstance().getmPermanentNotificationRemoteView().get();
            }
            if (notification == null || remoteViews == null) {
                return;
            }
            remoteViews.setTextViewText(R.id.tv_temperature, weatherModel.getTemperature());
            remoteViews.setTextViewText(R.id.tv_weather_description, weatherModel.getDescription());
            remoteViews.setTextViewText(R.id.tv_air_quality, weatherModel.getAirQuality());
            remoteViews.setTextViewText(R.id.tv_area, weatherModel.getArea());

            if(BitmapUtil.isValid(bitmap)) {
                remoteViews.setImageViewBitmap(R.id.iv_weather_status, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.iv_weather_status, R.mipmap.qkd_ic_launcher);
            }

            notificationManager.notify(20201030, notification);
        }catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    /***
     * 图片加载失败后用默认图标更新通知栏
     */
    private void updateNotificationWithoutBitmap(){
        if (notificationManager == null || weatherModel == null) {
            return;
        }
        try {
            notification = PushHelper.getInstance().getPermanentNotificationInstance(weatherModel);
            if (PushHelper.getInstance().getmPermanentNotificationRemoteView() != null) {
                remoteViews = PushHelper.getInstance().getmPermanentNotificationRemoteView().get();
            }
            if (notification == null || remoteViews == null) {
                return;
            }
            remoteViews.setTextViewText(R.id.tv_temperature, weatherModel.getTemperature());
            remoteViews.setTextViewText(R.id.tv_weather_description, weatherModel.getDescription());
            remoteViews.setTextViewText(R.id.tv_air_quality, weatherModel.getAirQuality());
            remoteViews.setTextViewText(R.id.tv_area, weatherModel.getArea());
            remoteViews.setImageViewResource(R.id.iv_weather_status, R.mipmap.qkd_ic_launcher);

            notificationManager.notify(20201030, notification);
        }catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }

        DebugLoggerHelper.log("--KALSM----dealWithLoadBitmapFailed");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLoggerHelper.log(TAG + "onCreate()");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (binder == null) {
            binder = new MyBinder();
        }

        //让app不被杀死
        KeepAppLiveStrategyManager.getInstance().start(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepAppLiveStrategyManager.getInstance().startLollipopStrategy();
        }

        Notification notification = PushHelper.getInstance().getHideNotificationInstance();
        if (notification != null) {
            startForeground(AssistantPlayerMusicService.ACTION_NOTIFICATION_ID, notification);

            Intent intent = new Intent(this, HideAssistantPlayerMusicService.class);
            startService(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLoggerHelper.log(TAG + "onStartCommand()");

        try {
            if (DeviceUtil.getBrand().equalsIgnoreCase("oppo")) {
                if (DeviceUtil.getModel().toUpperCase().contains("R9 PLUSM")
                        || DeviceUtil.getModel().toUpperCase().contains("R7SM")) {
                    return handleStartFallback(intent, flags, startId);
                }
            }

            if (intent != null) {
                weatherModel = intent.getParcelableExtra("model");

                DebugLoggerHelper.log(TAG + "--PushActionReceiver.PUSH_ACTION_SHOW--normal--");

                if(weatherModel != null) {
                    DebugLoggerHelper.log(TAG + "--PushActionReceiver.PUSH_ACTION_SHOW");

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                        DebugLoggerHelper.log(TAG + "--not show before 5.0");
                        workState.set(5);
                    } else {
                        startRealWork();
                    }
                    return handleStartFallback(intent, flags, startId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
        return handleStartFallback(intent, flags, startId);
    }

    private void showWeatherNotification() {
        notification =  PushHelper.getInstance().getPermanentNotificationInstance(weatherModel);
        if (notification != null) {
            startForeground(20201030, notification);

            DebugLoggerHelper.log(TAG + "--doImageWork");
            workState.set(5);
            if (!TextUtils.isEmpty(weatherModel.getStatusImg())) {
                startImageLoading();
                DebugLoggerHelper.log(TAG + "--doImageWork--end");
            } else {
                DebugLoggerHelper.log(TAG + "--doImageWork--mPics is empty");
            }
        }
    }
    /***
     * 开始真正业务逻辑
     */
    private void startRealWork() {
        DebugLoggerHelper.log(TAG + "doRealWork");

        showWeatherNotification();
    }

    /***
     * 开启图片下载
     */
    private void startImageLoading() {
        loadStatusImage();
    }

    /***
     * 加载状态图片
     */
    private void loadStatusImage(){
        if (!AppInitializeHelper.getInstance().isPermissionInitDone()) {
            AppInitializeHelper.getInstance().init(3);
        }

        LoadImageUtil.loadBitmap(this, LoadImageUtil.buildImageUri(weatherModel.getStatusImg()), null,
                new LoadImageUtil.ImageDownloadStatusListener() {

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        PermanentNotificationService.this.updateNotificationWithBitmap(bitmap);
                    }

                    @Override
                    public void onFailed() {
                        PermanentNotificationService.this.updateNotificationWithoutBitmap();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PushHelper.getInstance().createPermanentNotification(null);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private int handleStartFallback(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    class MyBinder extends AssistantRemoteConnection.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "PermanentNotificationService";
        }
    }
}
