package com.selvirel.video.qkdbase.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.AdTests;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import statistic.report.ReportUtil;

/** A18: the splash shown when the app comes back after half a minute or more in the background. */
@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {

    private static final String URL_SPLASH = "{\"enable\":1,\"countdown\":3,\"splash_ad\":{\"enable\":1,\"ad_list\":"
            + "[{\"ad_from\":-88,\"cover_img\":\"https://www.example.com/s.png\",\"click_url\":\"https://www.example.com/gift\"}]}}";
    private static final String SDK_SPLASH = "{\"enable\":1,\"countdown\":3,\"splash_ad\":{\"enable\":1,\"ad_list\":"
            + "[{\"ad_from\":3,\"ad_slot_id\":\"gdt_splash\"}]}}";

    private Activity activity;
    private SplashHelper helper;

    @Before
    public void setUp() {
        TestBackend.start();
        AdManager2.getInstance().b(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new SplashHelper();
        helper.init(activity);
    }

    @After
    public void tearDown() {
        AppStartManager.getInstance().setAdConfig(null);
    }

    private static void use(String config) {
        AppStartManager.getInstance().setAdConfig(JsonUtil.fromJson(config, AdConfigModel2.class));
    }

    private Dialog awayFor(int seconds) {
        Dialog before = ShadowDialog.getLatestDialog();
        helper.onBackground(activity);
        helper.cancel();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        helper.onForeground(activity);
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    @Test
    public void a18UrlSplashShowsAfterHalfAMinuteAwayAndSkipCloses() {
        use(URL_SPLASH);
        Dialog dialog = awayFor(31);
        assertTrue(dialog instanceof SplashDialog && dialog.isShowing());
        ReportUtil.clearEvents();
        dialog.findViewById(R.id.tv_skip).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, ReportUtil.getEvents("1004").size());
    }

    @Test
    public void a18ShortTripShowsNoSplash() {
        use(URL_SPLASH);
        assertEquals(null, awayFor(10));
    }

    @Test
    public void a18NetworkSplashCountsDownAndCloses() {
        use(SDK_SPLASH);
        Dialog dialog = awayFor(31);
        SplashAdLayout layout = (SplashAdLayout) dialog.findViewById(R.id.layout_splash_ad_view).getParent();
        AdTests.await(() -> layout.getSkipView().getVisibility() == View.VISIBLE);
        ReportUtil.clearEvents();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(1, ReportUtil.getEvents("1005").size());
    }
}
