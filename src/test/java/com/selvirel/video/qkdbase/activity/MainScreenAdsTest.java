/*
 * Tests the ads that the main screen shows itself: the push ad after cold start, the ad preloaded
 * into the exit dialog, and the splash shown on return. Each test launches the screen, waits for
 * the ad config or the layouts it needs, then moves virtual time forward with idle and checks
 * views and ReportUtil reports. Splash tests call pause and stop, idle for longer or shorter than
 * half a minute, then call restart and resume to trigger or skip the hot splash. Tests that
 * replace the AppStartManager config set it back to null at the end.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.flavor.exit.ExitInterceptAdDialog;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.AdTests;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.splash.SplashDialog;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import statistic.report.ReportUtil;

/** The ads the main screen shows itself (native graphics: Fresco decodes the splash cover). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenAdsTest extends MainScreenTestBase {

    @Test
    public void pushAdSlidesInTenSecondsAfterTheColdStartAndLeavesFiveSecondsLater() {
        // Uses the ad config served by the test backend.
        AdTests.useServedConfig();
        launch();
        idle(10_000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The push view is the last child of the content view, and it only counts as there once
        // its title text has been filled in.
        waitUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof WeatherPushAdView
                && !AdTests.text(content.getChildAt(content.getChildCount() - 1), R.id.tv_title).isEmpty());
        View push = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, push.getVisibility());
        // Six more seconds later the push view must have hidden itself.
        idle(6_000);
        assertEquals(View.GONE, push.getVisibility());
    }

    @Test
    public void exitDialogCarriesTheAdPreloadedAtStart() {
        AdTests.useServedConfig();
        launch();
        // Waits until the layout preloaded at start exists and is visible.
        waitUntil(() -> WeatherAdManager.getInstance().getPersonalLayout() != null
                && WeatherAdManager.getInstance().getPersonalLayout().getVisibility() == View.VISIBLE);
        BaseAppFlavor.getInstance().showExitDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitInterceptAdDialog);
        // The exit dialog's decor view must be the root of the preloaded layout, so the dialog
        // shows that same view and not a new one.
        assertSame(dialog.getWindow().getDecorView(), WeatherAdManager.getInstance().getPersonalLayout().getRootView());
    }

    @Test
    public void splashShowsWhenTheAppReturnsAfterHalfAMinuteAndSkipCloses() {
        launch();
        waitUntil(() -> AppStartManager.getInstance().getAdConfig() != null);
        controller.pause().stop();
        // 31 s away is past the half minute named by the test, so the resume shows the splash.
        idle(31_000);
        controller.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashDialog && dialog.isShowing());
        waitUntil(() -> dialog.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        // Once the skip button shows, exactly one splash_ad_show report exists; a skip click
        // closes the dialog and adds one "1004" report.
        assertEquals(1, ReportUtil.getEvents("splash_ad_show").size());
        dialog.findViewById(R.id.tv_skip).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, ReportUtil.getEvents("1004").size());
    }

    @Test
    public void splashWhoseCoverCannotBeHadClosesAndLetsTheNextOneCome() {
        launch();
        waitUntil(() -> AppStartManager.getInstance().getAdConfig() != null);
        // An own-sourced splash whose cover points at a local address that the test expects not to
        // load.
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"splash_ad\":{\"enable\":1,\"ad_list\":"
                + "[{\"ad_from\":-88,\"cover_img\":\"http://127.0.0.1:9/cover.png\",\"click_url\":\"https://www.example.com/\"}]}}"));
        controller.pause().stop();
        idle(31_000);
        controller.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashDialog);
        waitUntil(() -> !dialog.isShowing());
        // After the failed splash closes, hot splash must still be enabled, so a later return can
        // show one.
        assertTrue(AdManager2.getInstance().isHotSplashEnabled());
        // The config lives in a singleton, so it is cleared to keep it from reaching later tests.
        AppStartManager.getInstance().setAdConfig(null);
    }

    @Test
    public void noSplashAfterAShortTripAndANetworkSplashCountsDownAndCloses() {
        launch();
        waitUntil(() -> AppStartManager.getInstance().getAdConfig() != null);
        // A network splash with a 3 s countdown.
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"countdown\":3,\"splash_ad\":{\"enable\":1,"
                + "\"ad_list\":[{\"ad_from\":3,\"ad_slot_id\":\"gdt_splash\"}]}}"));
        controller.pause().stop();
        // 10 s away is too short to show a splash on resume.
        idle(10_000);
        controller.restart().resume();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SplashDialog));
        controller.pause().stop();
        idle(31_000);
        controller.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        // 4 s after the skip button appears, the 3 s countdown has run out, so the dialog has
        // closed and reported "1005" once.
        idle(4_000);
        assertFalse(dialog.isShowing());
        assertEquals(1, ReportUtil.getEvents("1005").size());
        AppStartManager.getInstance().setAdConfig(null);
    }
}
