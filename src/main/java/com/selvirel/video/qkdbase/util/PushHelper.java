package com.selvirel.video.qkdbase.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.OperationNotifyModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.model.WeatherNotifyModel;
import com.selvirel.video.qkdbase.service.PermanentNotificationService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The app's own notifications: the ongoing weather notification (PermanentNotificationService),
 * the hidden notice the keep-alive services run in the foreground with, and the operation notices
 * of the heartbeat; and the push alias of the signed-in member.
 */
public class PushHelper {

    private static final String CHANNEL_WEATHER = "weather_permanent";
    private static final String CHANNEL_HIDE = "keep_alive";
    private static final String CHANNEL_OPERATION = "operation_notice";
    private static final String TAG_OPERATION = "operation_notice";

    private static final PushHelper INSTANCE = new PushHelper();

    private volatile WeatherNotifyModel lastWeatherModel;
    private volatile Reference<RemoteViews> mPermanentNotificationRemoteView;

    private PushHelper() {
    }

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /** Push messages for the signed-in member are addressed to the member id. */
    public void setPushAlias() {
        if (AccountUtil.getInstance().isLogin()) {
            PushHelperWrapper.setAlias(AccountUtil.getInstance().getMemberId());
        }
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Shows the weather notification with this model (PermanentNotificationService, extra "model").
     * A null model shows the last one again (the service going down brings it back); nothing
     * happens before a first model.
     */
    public void createPermanentNotification(WeatherNotifyModel model) {
        if (model != null) {
            lastWeatherModel = model;
        }
        if (lastWeatherModel == null) {
            return;
        }
        Context context = ContextUtil.getContext();
        Intent intent = new Intent(context, PermanentNotificationService.class);
        intent.putExtra("model", lastWeatherModel);
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (IllegalStateException e) {
            // refused by the system's background limits: the next weather shown brings it back
        }
    }

    /**
     * The weather notification of this model: its own view with temperature, description, air
     * quality, area and the app icon as status icon; the view stays reachable through
     * getmPermanentNotificationRemoteView while the notification holds it. A tap opens the
     * weather home.
     */
    public Notification getPermanentNotificationInstance(WeatherNotifyModel model) {
        Context context = ContextUtil.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_permanent_weather);
        views.setTextViewText(R.id.tv_temperature, model.getTemperature());
        views.setTextViewText(R.id.tv_weather_description, model.getDescription());
        views.setTextViewText(R.id.tv_air_quality, model.getAirQuality());
        views.setTextViewText(R.id.tv_area, model.getArea());
        views.setImageViewResource(R.id.iv_weather_status, R.mipmap.qkd_ic_launcher);
        mPermanentNotificationRemoteView = new WeakReference<>(views);
        return new NotificationCompat.Builder(context, channel(context, CHANNEL_WEATHER,
                R.string.notify_channel_weather, NotificationManager.IMPORTANCE_LOW))
                .setSmallIcon(R.mipmap.qkd_ic_launcher)
                .setCustomContentView(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(mainIntent(context, "weather_home", 0))
                .build();
    }

    public Reference<RemoteViews> getmPermanentNotificationRemoteView() {
        return mPermanentNotificationRemoteView;
    }

    /** The silent, lowest-priority notice a keep-alive service needs to run in the foreground. */
    public Notification getHideNotificationInstance() {
        Context context = ContextUtil.getContext();
        return new NotificationCompat.Builder(context, channel(context, CHANNEL_HIDE,
                R.string.notify_channel_keep_alive, NotificationManager.IMPORTANCE_MIN))
                .setSmallIcon(R.mipmap.qkd_ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }

    /** Posts the heartbeat's operation notice (one per notice id); a tap opens its page of the main screen. */
    public void createNotificationForHeart(OperationNotifyModel model) {
        Context context = ContextUtil.getContext();
        Notification notification = new NotificationCompat.Builder(context, channel(context, CHANNEL_OPERATION,
                R.string.notify_channel_operation, NotificationManager.IMPORTANCE_DEFAULT))
                .setSmallIcon(R.mipmap.qkd_ic_launcher)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setAutoCancel(true)
                .setContentIntent(mainIntent(context, model.getPage(), model.getId()))
                .build();
        NotificationManagerCompat.from(context).notify(TAG_OPERATION, model.getId(), notification);
    }

    /** Opens the main screen on a page (its "type" extra). */
    private static PendingIntent mainIntent(Context context, String page, int requestCode) {
        Intent intent = new Intent().setClassName(context, "com.selvirel.video.qkdbase.activity.MainActivity");
        intent.putExtra("type", page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static String channel(Context context, String id, int nameRes, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(id, context.getString(nameRes), importance));
        }
        return id;
    }
}
