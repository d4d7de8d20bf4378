/*
 * Shared Robolectric setup for main-screen tests: it starts the test backend, grants location
 * permissions, clears reports, and registers a Recorder on EventBus before each test, then tears
 * these down afterwards. launch builds and resumes MainActivity, then waits for ColdStartManager
 * to report a cold start. The idle and waitUntil helpers run the main looper while giving real
 * time to server replies that arrive off the main thread. tapTab and back simulate user input and
 * idle briefly afterwards so their effects can settle.
 */
package com.selvirel.video.qkdbase.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.TestBackend;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import statistic.report.ReportUtil;

/** Starts MainActivity as the app does (location allowed) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainScreenTestBase {

    /**
     * Set in setUpBackend; the test backend's server, whose hit counts tests read.
     */
    protected BackendServer server;
    protected Application app;
    /**
     * Set by launch, together with activity; both stay null in a test that never launches.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Created once per test instance and registered on EventBus in setUp, so it only holds events
     * posted during this test.
     */
    protected final Recorder events = new Recorder();

    @Before
    public void setUpBackend() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ReportUtil.clearEvents();
        // the double-tap guard keeps the last tap of an earlier test (each test's clock starts anew)
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1000L);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Skips tests that never launched, and tests that already destroyed the screen themselves,
        // so destroy is not run twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Creates and resumes the main screen and waits for its cold start. */
    protected void launch(Intent intent) {
        // setup() runs create, start and resume; afterwards, launch waits for the cold start and
        // idles 300 ms so early work can finish.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        waitUntil(() -> ColdStartManager.getInstance().isColdStart());
        idle(300);
    }

    protected void launch() {
        launch(new Intent(app, MainActivity.class));
    }

    /** Runs the main loop (virtual time) for ms, letting server replies in. */
    protected static void idle(long ms) {
        // Steps in 50 ms slices, rounding up: idle(100) runs two steps, idle(30) runs one, idle(0)
        // runs none. Each step also sleeps 5 ms of real time, so replies from server threads can
        // arrive.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    protected static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 20 s of real time, idling the looper between checks, then idles and
        // checks once more and fails if the condition is still false.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    protected void tapTab(BottomTabType type) {
        // Clicks the tab's item view directly, then idles 100 ms so the switch and any events it
        // posts are handled.
        BottomTabManager.getInstance().getBottomTabItem(type).performClick();
        idle(100);
    }

    protected boolean back() {
        // Sends a back key down to the activity and returns whether onKeyDown handled it.
        boolean used = activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        return used;
    }

    /**
     * Turns an interrupt into an AssertionError, so the helpers need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the tab and login events that tests count by type.
     */
    public static class Recorder {
        /**
         * A copy-on-write list, so an event posted on another thread can be added while the test
         * thread is counting.
         */
        public final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LoadTabEvent e) {
            posted.add(e);
        }

        @Subscribe
        public void on(CheckTabEvent e) {
            posted.add(e);
        }

        @Subscribe
        public void on(LoginOrLogoutEvent e) {
            posted.add(e);
        }

        /**
         * Counts events of this type or any subclass of it.
         */
        public long count(Class<?> type) {
            return posted.stream().filter(type::isInstance).count();
        }
    }
}
