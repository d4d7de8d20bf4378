/*
 * Runs HeartUtil.fetchConfig against the local backend started by TestBackend and records what it
 * posts on the default EventBus. Before each test this class registers itself as a subscriber for
 * PersonDotEvent and TaskToastEvent, collecting both in arrival order. The server's count of
 * /api/heart requests shows whether a beat reached it. One test checks a signed-in first beat and
 * then a second beat; the other checks that no request goes out while signed out.
 */
package com.selvirel.video.qkdbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.selvirel.TestBackend;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.event.TaskToastEvent;
import com.selvirel.video.qkdbase.util.RedDotManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The heartbeat of the signed-in user, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HeartUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events from both subscriber methods in delivery order; the assertions read them by index.
     */
    private final List<Object> events = new ArrayList<>();
    private BackendServer server;

    @Subscribe
    public void onDot(PersonDotEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onToast(TaskToastEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The returned server is kept so /api/heart requests can be counted.
        server = TestBackend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Keeps this instance from receiving events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls up to 100 rounds, each idling the main looper 50 ms and sleeping 20 ms. It stops once
     * the server has seen a new heartbeat request and at least one event has arrived. After the
     * limit it returns anyway and leaves any failure to the assertions.
     */
    private void beat(int hitsBefore) throws InterruptedException {
        HeartUtil.getInstance().fetchConfig(app);
        for (int i = 0; i < 100 && (server.hits("/api/heart") == hitsBefore || events.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void firstHeartbeatBringsDotsToastMessagesAndNoticeThenNothingNew() throws Exception {
        // A guest login against the backend saves a user, which the heartbeat needs, as the second
        // test shows.
        AccountUtil.getInstance().saveUser(UserService.guestLogin().blockingFirst().getData());
        beat(server.hits("/api/heart"));
        // The first beat posts the dot event and then the toast, and its message count of 3 is
        // also stored in RedDotManager.
        assertEquals(2, events.size());
        HeartModel heart = ((PersonDotEvent) events.get(0)).getHeartModel();
        assertEquals(3, heart.getRedSpot().getMessage());
        assertEquals("今日任务已更新，快去领取金币吧", ((TaskToastEvent) events.get(1)).getToastMessage());
        assertEquals(3, RedDotManager.getInstance().getMount());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The heartbeat's notice is posted under tag operation_notice with id 1001.
        Notification notice = shadowOf(manager).getNotification("operation_notice", 1001);
        assertNotNull(notice);
        assertEquals("空气质量提醒", notice.extras.getString(Notification.EXTRA_TITLE));

        // The second beat must bring only the dot event, with no new toast, and must leave the
        // stored count at 3.
        events.clear();
        beat(server.hits("/api/heart"));
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof PersonDotEvent);
        assertEquals(3, RedDotManager.getInstance().getMount());
    }

    @Test
    public void noHeartbeatWithoutSignIn() {
        AccountUtil.getInstance().clearUser();
        int before = server.hits("/api/heart");
        // With no saved user, fetchConfig followed by one idle of the main looper must not reach
        // the server.
        HeartUtil.getInstance().fetchConfig(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.hits("/api/heart"));
    }
}
