/*
 * Exercises the keep-alive services through Robolectric service controllers. The first test hands
 * weather fetched from the test backend to WeatherPushUtils, then replays the
 * PermanentNotificationService start this causes and reads the foreground notification's remote
 * views. After destroy, the service is started again with the same weather. The second test
 * follows the start chain from the notification service to the silent music services. The last two
 * route Robolectric's bindService to real binders, so the assistant services' connections and
 * their rebinding after a lost peer can be checked.
 */
package com.selvirel.video.qkdbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.TestBackend;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.utils.WeatherPushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The ongoing weather notification, the silent music, the mutual binding. */
@RunWith(RobolectricTestRunner.class)
public class PermanentNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The started service of this class (the next one, in start order). */
    private Intent started(Class<?> service) {
        // Drains the application's started-service queue in start order and skips intents for
        // other services. Skipped intents are consumed, so a later call only sees starts made
        // after the match.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) return intent;
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherHandedOverShowsInTheForegroundNoticeAndComesBackAfterDestroy() {
        TestBackend.start();
        WeatherCityManager.getInstance().addCity(new CityModel("110105", "朝阳区", "北京市", "北京市"));
        WeatherPushUtils.updateWeatherPush(WeatherRepository.getInstance().fetchWeather("110105").blockingFirst());
        // The intent that updateWeatherPush started is replayed into a controller, so
        // onStartCommand sees the same extras.
        ServiceController<PermanentNotificationService> controller = Robolectric
                .buildService(PermanentNotificationService.class, started(PermanentNotificationService.class))
                .create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        // The service must enter the foreground with id 20201030 and a content view filled from
        // the weather handed over.
        assertEquals(20201030, service.getLastForegroundNotificationId());
        Notification notification = service.getLastForegroundNotification();
        // apply inflates the RemoteViews into a real view tree so the text fields can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("-2°", text(view, R.id.tv_temperature));
        assertEquals("晴", text(view, R.id.tv_weather_description));
        assertEquals("空气中度污染 180", text(view, R.id.tv_air_quality));
        assertEquals("朝阳区", text(view, R.id.tv_area));

        // Destroying the service starts it again, and the new intent still carries the weather
        // model under the model extra.
        controller.destroy();
        Intent again = started(PermanentNotificationService.class);
        assertEquals("-2°", again.<com.selvirel.video.qkdbase.model.WeatherNotifyModel>getParcelableExtra("model").getTemperature());
    }

    @Test
    public void notificationServiceStartsSilentMusicInTheForegroundUnderTheHiddenNotice() throws Exception {
        // Every media source reports a 250 ms duration and no preparation delay, so the shadow
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // Only onCreate is run; creating the notification service is what starts
        // AssistantPlayerMusicService.
        Robolectric.buildService(PermanentNotificationService.class).create();
        AssistantPlayerMusicService music = Robolectric
                .buildService(AssistantPlayerMusicService.class, started(AssistantPlayerMusicService.class))
                .create().startCommand(0, 1).get();
        assertEquals(AssistantPlayerMusicService.ACTION_NOTIFICATION_ID, shadowOf(music).getLastForegroundNotificationId());
        // The player is read from the private field named player.
        MediaPlayer player = ReflectionHelpers.getField(music, "player");
        // Polls up to 50 times at 20 ms, about one second, for playback to begin.
        for (int i = 0; i < 50 && !player.isPlaying(); i++) Thread.sleep(20);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Starting the music service leads to a start of the hide service, which must leave the
        // foreground and stop itself.
        HideAssistantPlayerMusicService hide = Robolectric
                .buildService(HideAssistantPlayerMusicService.class, started(HideAssistantPlayerMusicService.class))
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(hide).isForegroundStopped());
        assertTrue(shadowOf(hide).isStoppedBySelf());
    }

    /**
     * Creates a real service and takes its binder from onBind. It then tells the shadow
     * application to return that binder to any bindService for an intent naming this class.
     */
    private IBinder bindable(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
        return binder;
    }

    @Test
    public void assistantServicesBindEachOtherAndRebindOnLoss() {
        IBinder notification = bindable(PermanentNotificationService.class);
        // These consume the starts issued while the notification service was created. Each call
        // fails if its start is missing, and because the queue is drained in order, the remote
        // service's start must come before the vice service's.
        started(AssistantRemoteService.class);
        started(AssistantRemoteViceService.class);
        // a bind to a service not created yet reaches the notification service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentNotificationService.class), notification);
        bindable(AssistantRemoteService.class);
        bindable(AssistantRemoteViceService.class);
        // Copied so the loop walks a fixed snapshot while the callbacks run.
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (connection instanceof AssistantRemoteService.MyServiceConnection) {
                // Only AssistantRemoteService's connection is told that its vice peer was lost.
                connection.onServiceDisconnected(new ComponentName(app, AssistantRemoteViceService.class));
            }
        }
        // Runs whatever the lost-peer callback posted to the main looper before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        // The three expected messages under AssistantRemoteService.TAG cover remote to vice, vice
        // to remote, and vice to the notification service.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AssistantRemoteService.TAG)) logs.add(item.msg);
        assertTrue(logs.contains("AssistantRemoteService--与RemoteViceService建立连接成功--AssistantRemoteViceService"));
        assertTrue(logs.contains("AssistantRemoteViceService--与RemoteService建立连接成功--AssistantRemoteService"));
        assertTrue(logs.contains("AssistantRemoteViceService--与PermanentNotificationService建立连接成功--PermanentNotificationService"));
    }

    @Test
    public void aLostPeerIsBoundAgainInPlaceOfItsOldBinding() {
        // Every bind to the notification service's component receives its real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentNotificationService.class),
                bindable(PermanentNotificationService.class));
        // Creating the vice service binds it to the notification service.
        Robolectric.buildService(AssistantRemoteViceService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Snapshot of the connections before the loss.
        List<ServiceConnection> bound = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
        for (ServiceConnection connection : bound) {
            // Each connection is told the notification service went away.
            connection.onServiceDisconnected(new ComponentName(app, PermanentNotificationService.class));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the bound connections are the same objects as before, so a lost peer is
        // bound again through its existing connection and no new connection object appears.
        assertEquals(new HashSet<>(bound), new HashSet<>(shadowOf(app).getBoundServiceConnections()));
    }
}
