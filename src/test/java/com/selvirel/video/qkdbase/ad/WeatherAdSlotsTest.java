/*
 * Drives WeatherAdManager's slot loading into the real ad views the way screens call it: loadAd
 * with an outcome listener, loadAdWithDefaultListener, loadAdDelayed, and header scroll
 * notifications on WeatherAppBarScrollObservable for stripe refreshes. setUp installs the served
 * config on the singleton, and tests that need other slots overwrite parts of it with
 * saveAdConfig. Answers arrive on other threads, so checks poll with AdTests.await, and delayed
 * work runs only after ShadowLooper moves the main looper's clock. Success is read from visible
 * state: a non-empty tv_title, a visibility, or the backend's hit count for /api/ad/material.
 */
package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvirel.TestBackend;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.ad.widget.SuperscriptTextualView;
import com.selvirel.video.qkdbase.ad.widget.TextualAdView;
import com.selvirel.video.qkdbase.ad.widget.TopStripeAdView;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.weather.view.activity.SelectCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import statistic.report.ReportUtil;

import java.util.concurrent.TimeUnit;

/** The weather ad slots filled by the network stand-ins, as their screens call them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAdSlotsTest {

    /**
     * Shared singleton; a test's config changes stay on it until the next setUp installs the
     * served config again.
     */
    private final WeatherAdManager manager = WeatherAdManager.getInstance();

    @Before
    public void setUp() {
        AdTests.useServedConfig();
    }

    /**
     * Starts hidden, so becoming VISIBLE shows the load succeeded.
     */
    private static AdPersonalLayout plainSlot() {
        AdPersonalLayout view = new AdPersonalLayout(ContextUtil.getContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Test
    public void failedSourceFallsBackToItsBackupAndEmptyOrExhaustedSlotsHide() {
        // Location lists gdt_gone first and cpc_location as backup. Lock screen has only pgl_gone,
        // and exit intercept has an empty list.
        manager.saveAdConfig(AdTests.config("{\"location_bottom_ad\":{\"enable\":1,\"ad_list\":"
                + "[{\"ad_from\":3,\"ad_slot_id\":\"gdt_gone\"},{\"ad_from\":1,\"ad_slot_id\":\"cpc_location\"}]},"
                + "\"lock_screen_ad\":{\"enable\":1,\"ad_list\":[{\"ad_from\":2,\"ad_slot_id\":\"pgl_gone\"}]},"
                + "\"exit_intercept_ad\":{\"enable\":1,\"ad_list\":[]}}"), null);
        AdPersonalLayout backed = plainSlot();
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCATION, backed);
        AdTests.await(() -> backed.getVisibility() == View.VISIBLE);
        // The backup's content goes into the cpc container, which is made visible.
        assertEquals(View.VISIBLE, backed.getCpcAdContainer().getVisibility());

        AdPersonalLayout lost = plainSlot();
        lost.setVisibility(View.VISIBLE);
        AdTests.Outcome outcome = new AdTests.Outcome();
        // The lock screen's only source fails, so the outcome gets -99 and the slot, which was
        // visible, is hidden.
        manager.loadAd(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, lost, outcome);
        AdTests.await(() -> outcome.error == -99);
        assertEquals(View.GONE, lost.getVisibility());

        AdPersonalLayout empty = plainSlot();
        empty.setVisibility(View.VISIBLE);
        // An empty list hides the slot before the call returns, with no wait.
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_EXIT_INTERCEPT, empty);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void stripeReloadsWhenTheHeaderScrollsBeforeItsFirstShow() {
        TopStripeAdView view = AdTests.attach(new TopStripeAdView(ContextUtil.getContext()));
        // The plot is set and the observer registered before any show. A header scroll on the
        // weather home then starts the load, and a title appears.
        view.setAdPlot(AdConstants.AdPlot.WEATHER_TOP_STRIPE);
        view.registerObserver();
        WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(
                new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME), 300, -40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdTests.await(() -> !AdTests.text(view, R.id.tv_title).isEmpty());
        // The observable is shared, so unregistering keeps later tests' scrolls from reaching this
        // view.
        view.unregisterObserver();
    }

    @Test
    public void stripeThatFailedARefreshRefreshesOnALaterScroll() {
        TopStripeAdView view = AdTests.attach(new TopStripeAdView(ContextUtil.getContext()));
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_TOP_STRIPE, view);
        AdTests.await(() -> !AdTests.text(view, R.id.tv_title).isEmpty());
        WeatherAppBarScrollObservable.WrapperView home =
                new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME);
        // no wait between refreshes, and the slot's one network has no ad for a while
        manager.saveAdConfig(AdTests.config("{\"weather_refresh_frequency_time\":0,\"top_stripe_ad\":{\"enable\":1,"
                + "\"ad_list\":[{\"ad_from\":2,\"ad_slot_id\":\"pgl_gone\"}]}}"), null);
        manager.getAdListByPlot(AdConstants.AdPlot.WEATHER_TOP_STRIPE); // the manager takes the new refresh time
        // This refresh's only network has no ad. settle lets that failure arrive before the config
        // changes again.
        WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(home, 300, -40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdTests.settle();
        // Restores the served list with zero wait, then counts material hits, so any new request
        // proves the failed refresh did not stop later ones.
        manager.saveAdConfig(AdTests.config("{\"weather_refresh_frequency_time\":0}"), null);
        int requests = TestBackend.start().hits("/api/ad/material");
        WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(home, 300, -80);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdTests.await(() -> TestBackend.start().hits("/api/ad/material") > requests);
        view.unregisterObserver();
    }

    @Test
    public void topStripeShowsAfterItsDelayAndClosesOnX() {
        TopStripeAdView view = AdTests.attach(new TopStripeAdView(ContextUtil.getContext()));
        // loadAdDelayed defers the load; three seconds of looper time cover the delay before the
        // answer is awaited.
        manager.loadAdDelayed(AdConstants.AdPlot.WEATHER_TOP_STRIPE, view);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdTests.await(() -> !AdTests.text(view, R.id.tv_title).isEmpty());
        // Clicking the close view hides the whole stripe.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void textualAdShowsItsBackupSourceWhenTheFirstHasNoAd() {
        TextualAdView view = AdTests.attach(new TextualAdView(ContextUtil.getContext()));
        manager.loadAdDelayed(AdConstants.AdPlot.WEATHER_TEXTUAL, view);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdTests.await(() -> !AdTests.text(view, R.id.tv_title).isEmpty());
        // The title is one of the two served texts from the backup source, and the ad logo layout
        // is shown.
        assertTrue(AdTests.text(view, R.id.tv_title).matches("空气净化器限时特惠|防晒季大促"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ad_logo).getVisibility());
    }

    @Test
    public void superscriptAndImageStripeAdsShow() {
        SuperscriptTextualView first = new SuperscriptTextualView(ContextUtil.getContext());
        SuperscriptTextualView second = new SuperscriptTextualView(ContextUtil.getContext());
        ImageStripeAdView stripe = new ImageStripeAdView(ContextUtil.getContext());
        // All three loads run together; the await passes only once every view has a title.
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1, first);
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2, second);
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_IMAGE_STRIPE_7W_1, stripe);
        AdTests.await(() -> !AdTests.text(first, R.id.tv_title).isEmpty() && !AdTests.text(second, R.id.tv_title).isEmpty()
                && !AdTests.text(stripe, R.id.tv_title).isEmpty());
    }

    @Test
    public void leftFloatShowsAndDoesNotReloadWithinTheRefreshTime() {
        LeftFloatAdView view = AdTests.attach(new LeftFloatAdView(ContextUtil.getContext()));
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LEFT_FLOAT, view);
        AdTests.await(() -> !AdTests.text(view, R.id.tv_title).isEmpty());
        int requests = TestBackend.start().hits("/api/ad/material");
        // Within the refresh time a refresh sends no material request, so the hit count is
        // unchanged.
        view.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT);
        assertEquals(requests, TestBackend.start().hits("/api/ad/material"));
        view.unregisterObserver();
    }

    @Test
    public void cityPickerShowsACpcBannerUnderItsList() {
        // Setting up the city picker starts its banner load by itself; the cpc container ends up
        // with one child and visible.
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        AdPersonalLayout ad = activity.findViewById(R.id.ad_layout);
        AdTests.await(() -> ad.getCpcAdContainer().getChildCount() == 1);
        assertEquals(View.VISIBLE, ad.getCpcAdContainer().getVisibility());
    }

    @Test
    public void lockScreenSlotShowsANativeAdAndReportsItsShow() {
        AdPersonalLayout lock = plainSlot();
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, lock);
        AdTests.await(() -> lock.getVisibility() == View.VISIBLE);
        // The title is one of the served native ad titles, and an ad_show event carrying the
        // gdt_lock_screen slot id is reported.
        assertTrue(AdTests.text(lock, R.id.tv_title).matches("出行好帮手|周末去哪玩"));
        assertTrue(ReportUtil.getEvents("ad_show").stream().anyMatch(e -> "gdt_lock_screen".equals(e.get("slotId"))));
    }

    @Test
    public void exitInterceptAdThatFailsIsDropped() {
        // The exit intercept list holds only pgl_gone. Showing it fails and the manager drops its
        // personal layout; the test polls because the failure arrives later.
        manager.saveAdConfig(AdTests.config("{\"exit_intercept_ad\":{\"enable\":1,\"ad_list\":[{\"ad_from\":2,\"ad_slot_id\":\"pgl_gone\"}]}}"), null);
        manager.showExitInterceptAd(ContextUtil.getContext());
        AdTests.await(() -> manager.getPersonalLayout() == null);
    }
}
