/*
 * Tests binding the weather ad menu icons, the top icon and the bubble float, and the life-index
 * tiles from WeatherAdManager. An icon bound before the menus are known is hidden once a config
 * request ends without menus, whether the request fails or the answer has no weather_ad_menus. The
 * network outcome is set by pointing QHttp at an address with nothing behind it or at a private
 * BackendServer. Each test that redirects QHttp calls TestBackend.start at its end so later tests
 * reach the shared backend.
 */
package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.TestBackend;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.weather.model.WeatherSuggestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The weather ad menus. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAdMenusTest {

    /**
     * A started plain activity that serves as context for the bound icons.
     */
    private Activity activity;

    @Before
    public void setUp() {
        AdTests.useServedConfig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void menuIconOpensItsPageAndHidesWhenMenusCannotBeHad() {
        // With menus passed in directly, binding leaves a click listener and an image controller
        // on the icon once it is attached and the looper has run a second.
        WeatherAdManager.getInstance().saveAdConfig(AdTests.config("{}"), AdTests.menus());
        SimpleDraweeView icon = new SimpleDraweeView(activity);
        WeatherAdManager.getInstance().bindWeatherTopAdMenu(activity, icon);
        AdTests.attach(icon);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(icon.hasOnClickListeners());
        assertNotNull(icon.getController());

        // The fresh manager's config request goes to this address; the test expects it to fail,
        // and the bubble bound before it is then hidden.
        QHttp.setBaseUrl("http://127.0.0.1:9/");
        // A new instance starts without the menus that were just given to the singleton.
        WeatherAdManager noMenus = new WeatherAdManager();
        SimpleDraweeView bubble = AdTests.attach(new SimpleDraweeView(activity));
        noMenus.bindWeatherBubbleFloatAdMenu(activity, bubble);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        noMenus.requestAdConfig();
        AdTests.await(() -> bubble.getVisibility() == View.GONE);
        TestBackend.start();
    }

    @Test
    public void menuIconsWaitingForTheConfigHideWhenItComesWithoutMenus() throws IOException {
        // a backend of the test's own, whose ad config carries no weather ad menus
        Path data = Files.createTempDirectory("backend");
        // Copies the served data without each line that starts with the weather_ad_menus key, so
        // the private server answers without menus. This relies on that key sitting at the start
        // of its own line after one space.
        List<String> lines = Files.readAllLines(Paths.get("stubs/data/ads.json"));
        lines.removeIf(line -> line.startsWith(" \"weather_ad_menus\""));
        Files.write(data.resolve("ads.json"), lines);
        // The property is read only while the server starts, so it is cleared right after. Port 0
        // picks a free port.
        System.setProperty("backend.data", data.toString());
        BackendServer server = BackendServer.start(0);
        System.clearProperty("backend.data");
        QHttp.setBaseUrl(server.getBaseUrl());
        try {
            WeatherAdManager noMenus = new WeatherAdManager();
            SimpleDraweeView top = AdTests.attach(new SimpleDraweeView(activity));
            SimpleDraweeView bubble = AdTests.attach(new SimpleDraweeView(activity));
            noMenus.bindWeatherTopAdMenu(activity, top);
            noMenus.bindWeatherBubbleFloatAdMenu(activity, bubble);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            noMenus.requestAdConfig();
            // Both icons were bound before the request, so its menu-less answer must hide both.
            AdTests.await(() -> top.getVisibility() == View.GONE && bubble.getVisibility() == View.GONE);
        } finally {
            server.stop();
            TestBackend.start();
        }
    }

    @Test
    public void lifeIndexGetsTheAdTiles() {
        WeatherAdManager.getInstance().saveAdConfig(AdTests.config("{}"), AdTests.menus());
        List<WeatherSuggestion.Item> tiles = WeatherAdManager.getInstance().getLifeIndexAdMenus();
        // The served menus give exactly one life-index tile, flagged as an ad and carrying the
        // text checked here.
        assertEquals(1, tiles.size());
        assertTrue(tiles.get(0).isAd());
        assertEquals("天气福利", tiles.get(0).getText());
    }
}
