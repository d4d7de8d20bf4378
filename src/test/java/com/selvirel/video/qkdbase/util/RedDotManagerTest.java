/*
 * Tests RedDotManager against a real BottomTabLayout hosted in a plain activity, using the server
 * configuration fetched before each test. setUp backdates the stored cold-start time, builds a
 * three-tab bar through the BottomTabManager singleton and clears report events. tearDown stops
 * the dot refresh and destroys the tab manager, so both singletons start the next test clean. The
 * tests cover the daily bubble, the delayed refresh dot, the small video dot after its intro was
 * seen, and the capped message count.
 */
package com.selvirel.video.qkdbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.util.NumberUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ServerConfigs;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import statistic.report.ReportUtil;

import static org.robolectric.Shadows.shadowOf;

/** Red dots and bubbles of the video tab, with the server's A/B modes; the message count store. */
@RunWith(RobolectricTestRunner.class)
public class RedDotManagerTest {

    /**
     * Both are singletons shared by every test; setUp and tearDown rebuild and release their
     * state.
     */
    private final BottomTabManager tabs = BottomTabManager.getInstance();
    private final RedDotManager dots = RedDotManager.getInstance();

    @Before
    public void setUp() throws InterruptedException {
        // the app was last started yesterday: today's cold start is not the first of the day
        SpUtil.putString("key_cold_start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))));
        ServerConfigs.fetch();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BottomTabLayout bar = new BottomTabLayout(host);
        FrameLayout root = new FrameLayout(host);
        root.addView(bar);
        host.setContentView(root);
        // Items are added before initialise; VIDEO and SMALL_VIDEO are the tabs the dots target.
        tabs.setBottomTab(host, bar).addItem(BottomTabType.WEATHER_HOME, false).addItem(BottomTabType.VIDEO, false)
                .addItem(BottomTabType.SMALL_VIDEO, false).setDefaultPosition(BottomTabType.WEATHER_HOME);
        bar.initialise();
        // Cleared after setup so the red_dot reports checked in a test come only from its own
        // body.
        ReportUtil.clearEvents();
    }

    @After
    public void tearDown() {
        dots.stopRefresh();
        tabs.onDestroy();
    }

    @Test
    public void dailyBubbleShowsEightToTwentyOnceADay() {
        dots.showMainDotByMode();
        TextView pop = tabs.getBottomTabItem(BottomTabType.VIDEO).findViewById(R.id.navigation_item_pop);
        assertTrue(tabs.isPopShow(BottomTabType.VIDEO));
        // NumberUtil.parseInt falls back to 0 for text that is not a number, which would fail the
        // 8 to 20 range check.
        int number = NumberUtil.parseInt(pop.getText().toString(), 0);
        assertTrue(number >= 8 && number <= 20);
        // The bubble is reported as red_dot with type 3.
        assertEquals("3", ReportUtil.getEvents("red_dot").get(0).get("type"));

        // Once consumed, the same day's second call must not bring the dot back.
        dots.consumeMainDot();
        assertFalse(tabs.isRedShow(BottomTabType.VIDEO));
        dots.showMainDotByMode();
        assertFalse(tabs.isRedShow(BottomTabType.VIDEO));
    }

    @Test
    public void refreshDotComesBackAfterTheConfiguredDelay() {
        dots.resetRefreshDot();
        dots.refreshPopDot();
        // Hidden after 4 seconds and shown within the next second, so the configured delay lies
        // between 4 and 5 seconds. Showing the dot also stores key_intro_main_red_refresh as true.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(tabs.isRedDotShow(BottomTabType.VIDEO));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(tabs.isRedDotShow(BottomTabType.VIDEO));
        assertTrue(SpUtil.getBoolean("key_intro_main_red_refresh", false));
    }

    @Test
    public void smallVideoDotWaitsOnceItsIntroWasSeen() {
        dots.refreshSmallDot();
        assertTrue(tabs.isRedDotShow(BottomTabType.SMALL_VIDEO));
        // With the intro marked as seen and the dot hidden, the next refresh defers the dot: it
        // stays hidden and isSmallDotPending reports it waiting.
        SpUtil.putBoolean("key_intro_small_red_dot_showed", true);
        tabs.setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
        dots.refreshSmallDot();
        assertFalse(tabs.isRedDotShow(BottomTabType.SMALL_VIDEO));
        assertTrue(dots.isSmallDotPending());
    }

    @Test
    public void messageCountIsCappedAndItsResetTimeCleared() {
        // A count of 150 is stored as the cap of 99.
        dots.saveMount(150);
        assertEquals(99, dots.getMount());
        // markResetTime stores a positive time, clearResetTime brings getResetTime back to -1, and
        // a saved count of 0 reads back as 0.
        dots.markResetTime();
        assertTrue(dots.getResetTime() > 0);
        dots.clearResetTime();
        dots.saveMount(0);
        assertEquals(-1L, dots.getResetTime());
        assertEquals(0, dots.getMount());
    }
}
