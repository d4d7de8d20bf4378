/*
 * Tests where WeatherAdManager gets its ad config and what its queries return for each plot and ad
 * source. Config is taken first from AppStartManager's start config, then from the copy stored
 * under AD_CONFIG_KEY, and last from a bundled default. Most tests make new instances so that
 * state cached on the singleton cannot hide the source under test. Tests that set the shared start
 * config clear it again before they end.
 */
package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvirel.TestBackend;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The weather ad config, its fallbacks and queries, and the slot codes. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAdConfigTest {

    @Test
    public void startFetchesConfigAndMenusAndStoresThem() {
        AdTests.useServedConfig();
        // Empties the stored copy, so the later contains check shows that init wrote a fresh one.
        SpUtil.putString(WeatherAdManager.AD_CONFIG_KEY, "");
        // init again until a request goes out: another start in this run may have just made one
        AdTests.await(() -> {
            WeatherAdManager.getInstance().init();
            return WeatherAdManager.getInstance().getTopAdMenu() != null;
        });
        // The served menus include a life-index tile flagged as an ad, and the stored config now
        // names gdt_top_stripe.
        assertTrue(WeatherAdManager.getInstance().getLifeIndexAdMenus().get(0).isAd());
        assertTrue(SpUtil.getString(WeatherAdManager.AD_CONFIG_KEY, "").contains("gdt_top_stripe"));
    }

    @Test
    public void configFallsBackFromStartCacheToStoredCopyToBundledAsset() {
        AppStartManager.getInstance().setAdConfig(null);
        SpUtil.putString(WeatherAdManager.AD_CONFIG_KEY, "");
        // With neither a start config nor a stored copy, the bundled value 15 is used. A stored
        // copy with 21 wins over it, and a start config with 22 wins over both.
        assertEquals(15, new WeatherAdManager().getRefreshFrequency());
        SpUtil.putValue(WeatherAdManager.AD_CONFIG_KEY, AdTests.config("{\"weather_refresh_frequency_time\":21}"));
        assertEquals(21, new WeatherAdManager().getRefreshFrequency());
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"weather_refresh_frequency_time\":22}"));
        assertEquals(22, new WeatherAdManager().getRefreshFrequency());
        AppStartManager.getInstance().setAdConfig(null);
    }

    @Test
    public void disabledConfigShowsNoAd() {
        AdTests.useServedConfig();
        WeatherAdManager manager = new WeatherAdManager();
        // With enable 0, loadAd fails with -99, leaves the hidden view hidden and keeps no item
        // list for the plot.
        manager.saveAdConfig(AdTests.config("{\"enable\":0}"), null);
        AdPersonalLayout view = new AdPersonalLayout(ContextUtil.getContext());
        view.setVisibility(View.GONE);
        AdTests.Outcome outcome = new AdTests.Outcome();
        manager.loadAd(AdConstants.AdPlot.WEATHER_LOCATION, view, outcome);
        assertEquals(-99, outcome.error);
        assertEquals(View.GONE, view.getVisibility());
        assertNull(manager.getAdItemList(AdConstants.AdPlot.WEATHER_LOCATION));
    }

    @Test
    public void queriesMapWeatherPlotsToTheirSlotsBySource() {
        TestBackend.start();
        WeatherAdManager manager = new WeatherAdManager();
        manager.saveAdConfig(AdTests.config("{}"), null);
        // Slot ids are looked up by plot and ad_from. Sources 3 and 1 have top-stripe entries in
        // the served config; source 2 has none and gives null.
        assertEquals("gdt_top_stripe", manager.getAdSlotId(AdConstants.AdPlot.WEATHER_TOP_STRIPE, 3));
        assertEquals("cpc_top_stripe", manager.getAdSlotId(AdConstants.AdPlot.WEATHER_TOP_STRIPE, 1));
        assertNull(manager.getAdSlotId(AdConstants.AdPlot.WEATHER_TOP_STRIPE, 2));
        // SPLASH has no list in this manager's weather config.
        assertNull(manager.getAdListByPlot(AdConstants.AdPlot.SPLASH));
        assertEquals(5, manager.getLeftFloatRefreshCount());
        manager.showExitInterceptAd(ContextUtil.getContext());
        // After reset the manager holds no personal layout, even though showExitInterceptAd ran
        // just before.
        manager.reset();
        assertNull(manager.getPersonalLayout());
    }

    @Test
    public void slotCodesAndSourcesStayFixed() {
        // Report positions are fixed string codes for each plot. fromUrl counts as permission
        // denied and fromGdt does not.
        assertEquals("9", AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH));
        assertEquals("54", AdUtil.getReportPosition(AdConstants.AdPlot.WEATHER_NEWS_FEED));
        assertEquals("71", AdUtil.getReportPosition(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_AQI));
        assertTrue(AdUtil.isAdPermissionDenied(AdConstants.AdFrom.fromUrl));
        assertFalse(AdUtil.isAdPermissionDenied(AdConstants.AdFrom.fromGdt));
    }
}
