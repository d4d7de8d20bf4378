package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvirel.TestBackend;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.ad.widget.SuperscriptTextualView;
import com.selvirel.video.qkdbase.ad.widget.TextualAdView;
import com.selvirel.video.qkdbase.ad.widget.TopStripeAdView;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A03–A11, A15: the weather ad slots filled by the network stand-ins, as their screens call them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAdSlotsTest {

    private final WeatherAdManager manager = WeatherAdManager.getInstance();

    @Before
    public void setUp() {
        AdTests.useServedConfig();
    }

    private static AdPersonalLayout plainSlot() {
        AdPersonalLayout view = new AdPersonalLayout(ContextUtil.getContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Test
    public void a03FailedSourceFallsBackToItsBackupAndFailsWhenNoneIsLeft() {
        manager.saveAdConfig(AdTests.config("{\"location_bottom_ad\":{\"enable\":1,\"ad_list\":"
                + "[{\"ad_from\":3,\"ad_slot_id\":\"gdt_gone\"},{\"ad_from\":1,\"ad_slot_id\":\"cpc_location\"}]},"
                + "\"lock_screen_ad\":{\"enable\":1,\"ad_list\":[{\"ad_from\":2,\"ad_slot_id\":\"pgl_gone\"}]}}"), null);
        AdPersonalLayout backed = plainSlot();
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCATION, backed);
        AdTests.await(() -> backed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, backed.getCpcAdContainer().getVisibility());

        AdPersonalLayout lost = plainSlot();
        lost.setVisibility(View.VISIBLE);
        int[] error = {0};
        manager.loadAd(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, lost, new OnLoadAdListener() {
            @Override
            public void a(AdConstants.AdPlot plot, int errorCode) {
                error[0] = errorCode;
            }

            @Override
            public void b(AdConstants.AdPlot plot, int fromEX) {
            }
        });
        AdTests.await(() -> error[0] == -99);
        assertEquals(View.GONE, lost.getVisibility());
    }

    @Test
    public void a03EmptySlotHidesItsView() {
        manager.saveAdConfig(AdTests.config("{\"lock_screen_ad\":{\"enable\":1,\"ad_list\":[]}}"), null);
        AdPersonalLayout view = plainSlot();
        view.setVisibility(View.VISIBLE);
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, view);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void a04StripeReloadsWhenTheHeaderScrollsBeforeItsFirstShow() {
        TopStripeAdView view = AdTests.attach(new TopStripeAdView(ContextUtil.getContext()));
        view.setAdPlot(AdConstants.AdPlot.WEATHER_TOP_STRIPE);
        view.registerObserver();
        WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(
                new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME), 300, -40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdTests.await(() -> view.findViewById(R.id.tv_title) != null && !AdTests.text(view, R.id.tv_title).isEmpty());
        view.unregisterObserver();
    }

    @Test
    public void a05TopStripeShowsAfterItsDelayAndClosesOnX() {
        TopStripeAdView view = AdTests.attach(new TopStripeAdView(ContextUtil.getContext()));
        manager.loadAdDelayed(AdConstants.AdPlot.WEATHER_TOP_STRIPE, view);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdTests.await(() -> view.findViewById(R.id.tv_title) != null);
        AdTests.await(() -> AdTests.text(view, R.id.tv_title).length() > 0);
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void a06TextualAdShowsItsBackupSourceWhenTheFirstHasNoAd() {
        TextualAdView view = AdTests.attach(new TextualAdView(ContextUtil.getContext()));
        manager.loadAdDelayed(AdConstants.AdPlot.WEATHER_TEXTUAL, view);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdTests.await(() -> view.findViewById(R.id.tv_title) != null && AdTests.text(view, R.id.tv_title).length() > 0);
        assertTrue(AdTests.text(view, R.id.tv_title).matches("空气净化器限时特惠|防晒季大促"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_ad_logo).getVisibility());
    }

    @Test
    public void a07SuperscriptAdsShowInBothBlocks() {
        SuperscriptTextualView first = AdTests.attach(new SuperscriptTextualView(ContextUtil.getContext()));
        SuperscriptTextualView second = new SuperscriptTextualView(ContextUtil.getContext());
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1, first);
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2, second);
        AdTests.await(() -> second.findViewById(R.id.tv_title) != null && first.findViewById(R.id.tv_title) != null);
        AdTests.await(() -> AdTests.text(first, R.id.tv_title).length() > 0 && AdTests.text(second, R.id.tv_title).length() > 0);
    }

    @Test
    public void a08LeftFloatShowsAndDoesNotReloadWithinTheRefreshTime() {
        LeftFloatAdView view = AdTests.attach(new LeftFloatAdView(ContextUtil.getContext()));
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LEFT_FLOAT, view);
        AdTests.await(() -> view.findViewById(R.id.tv_title) != null && AdTests.text(view, R.id.tv_title).length() > 0);
        int requests = TestBackend.start().hits("/api/ad/material");
        view.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT);
        view.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_AQI);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(requests, TestBackend.start().hits("/api/ad/material"));
        view.unregisterObserver();
    }

    @Test
    public void a09ImageStripeShowsOnAForecastDay() {
        ImageStripeAdView view = new ImageStripeAdView(ContextUtil.getContext());
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_IMAGE_STRIPE_7W_1, view);
        AdTests.await(() -> AdTests.text(view, R.id.tv_title).length() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_native_ad).getVisibility());
    }

    @Test
    public void a10CityListSlotShowsACpcBanner() {
        AdPersonalLayout view = plainSlot();
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCATION, view);
        AdTests.await(() -> view.getVisibility() == View.VISIBLE);
        assertEquals(1, view.getCpcAdContainer().getChildCount());
        assertEquals(View.GONE, view.findViewById(R.id.layout_native_ad).getVisibility());
    }

    @Test
    public void a11LockScreenSlotShowsANativeAdAndReportsItsShow() {
        AdPersonalLayout view = plainSlot();
        manager.loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, view);
        AdTests.await(() -> view.getVisibility() == View.VISIBLE);
        assertTrue(AdTests.text(view, R.id.tv_title).matches("出行好帮手|周末去哪玩"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_ad_logo).getVisibility());
        assertTrue(statistic.report.ReportUtil.getEvents("ad_show").stream().anyMatch(e -> "gdt_lock_screen".equals(e.get("slotId"))));
    }

    @Test
    public void a15ExitInterceptAdIsPreloadedAndDroppedWhenItFails() {
        manager.showExitInterceptAd(ContextUtil.getContext());
        AdPersonalLayout layout = manager.getPersonalLayout();
        AdTests.await(() -> layout.getVisibility() == View.VISIBLE);
        manager.saveAdConfig(AdTests.config("{\"exit_intercept_ad\":{\"enable\":1,\"ad_list\":[{\"ad_from\":2,\"ad_slot_id\":\"pgl_gone\"}]}}"), null);
        manager.showExitInterceptAd(ContextUtil.getContext());
        AdTests.await(() -> manager.getPersonalLayout() == null);
    }
}
