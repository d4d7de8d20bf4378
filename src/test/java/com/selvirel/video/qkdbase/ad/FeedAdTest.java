/*
 * Tests how WeatherAdManager handles ad places in the weather news feed. filterFeedAds fills,
 * substitutes or removes the item_type 1 entries of a list parsed from JSON, and the feed cell
 * views then render the ad attached to an entry. Each test starts from the served ad config and a
 * released manager, so ads loaded by an earlier test do not carry over. preload waits for the
 * backend's material endpoint before any filtering, and the placing test expects its ads from that
 * pool.
 */
package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.NewsFeedAdView;
import com.selvirel.video.qkdbase.manager.removead.RemoveAdManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Ads in the weather news feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    /**
     * Shared singleton; setUp installs the served config on it and then calls release before each
     * test.
     */
    private final WeatherAdManager manager = WeatherAdManager.getInstance();

    @Before
    public void setUp() {
        AdTests.useServedConfig();
        manager.release();
    }

    /**
     * Parses a JSON array into a mutable ArrayList, because filterFeedAds edits the list in place
     * and entries can be replaced or removed.
     */
    private static List<NewsItemModel> page(String json) {
        return JsonUtil.fromJson(json, new TypeToken<ArrayList<NewsItemModel>>() {
        });
    }

    /**
     * Counts the material hits before preloading and waits for at least two more; for example, 7
     * hits before means waiting until 9. settle then runs the looper for half a second so answers
     * already on their way reach the main thread.
     */
    private void preload() {
        int before = TestBackend.start().hits("/api/ad/material");
        manager.preloadAds(ContextUtil.getContext());
        AdTests.await(() -> TestBackend.start().hits("/api/ad/material") >= before + 2);
        AdTests.settle();
    }

    @Test
    public void feedAdPlacesGetPooledAdsThatShowInTheirCells() {
        preload();
        List<NewsItemModel> items = page("[{\"item_type\":0},{\"item_type\":1,\"ad_from\":3,\"ad_version\":\"2\"},"
                + "{\"item_type\":1,\"ad_from\":2,\"ad_version\":\"2\"},{\"item_type\":1,\"ad_from\":1,\"ad_version\":\"2\"}]");
        // The list keeps all four entries, and each of the three ad entries, with ad_from 3, 2 and
        // 1, gets ad data.
        manager.filterFeedAds(AdConstants.AdPlot.WEATHER_NEWS_FEED, false, 0, 10, items);
        assertEquals(4, items.size());
        for (NewsItemModel item : items.subList(1, 4)) {
            assertNotNull(item.getAdData());
        }
        NewsFeedAdView cell = new NewsFeedAdView(ContextUtil.getContext());
        List<NewsItemModel> shown = new ArrayList<>();
        // Binds the first ad entry, with ad_from 3, into the large-image cell. On show the
        // listener gets back the same model object, which assertSame checks, and the title is one
        // of the two served ad titles.
        manager.loadLargeImageAd(3, cell, items.get(1), new OnAdActionListener() {
            @Override
            public void onAdShow(NewsItemModel model) {
                shown.add(model);
            }

            @Override
            public void onAdClick(NewsItemModel model) {
            }
        }, "weather");
        assertTrue(AdTests.text(cell, R.id.tv_title).matches("出行好帮手|周末去哪玩"));
        assertSame(items.get(1), shown.get(0));
    }

    @Test
    public void placeWithoutAdIsSubstitutedByCpcOrElseRemoved() {
        // The feed slot lists gdt_gone first and cpc_feed second. The test expects the place to be
        // refilled from the second source, so its ad_from becomes 1 and its data a CpcResponse.
        manager.saveAdConfig(AdTests.config("{\"article_feed_ad\":{\"enable\":1,\"ad_list\":"
                + "[{\"ad_from\":3,\"ad_slot_id\":\"gdt_gone\"},{\"ad_from\":1,\"ad_slot_id\":\"cpc_feed\"}]}}"), null);
        preload();
        List<NewsItemModel> items = page("[{\"item_type\":0},{\"item_type\":1,\"ad_from\":3,\"ad_version\":\"2\"}]");
        manager.filterFeedAds(AdConstants.AdPlot.WEATHER_NEWS_FEED, false, 0, 0, items);
        assertEquals(1, items.get(1).getAdFrom());
        assertTrue(items.get(1).getAdData() instanceof CpcResponse);

        // With cpc_substitute off in the start config and the pool released, the place cannot be
        // filled and filterFeedAds removes it, leaving one item. The start config is cleared
        // before the assertion, so a failed assertion does not leave it set for other tests.
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"cpc_substitute\":0}"));
        manager.release();
        List<NewsItemModel> unfilled = page("[{\"item_type\":0},{\"item_type\":1,\"ad_from\":3,\"ad_version\":\"2\"}]");
        manager.filterFeedAds(AdConstants.AdPlot.WEATHER_NEWS_FEED, false, 0, 0, unfilled);
        AppStartManager.getInstance().setAdConfig(null);
        assertEquals(1, unfilled.size());
    }

    @Test
    public void userWithAdsRemovedGetsAFeedWithoutAds() throws IOException {
        // a backend of the test's own, whose ad data grants this user's token a day without ads
        Path data = Files.createTempDirectory("backend");
        Files.writeString(data.resolve("ads.json"), "{\"remove_ad_tokens\":{\"ad-free-token\":24}}");
        // The property is set only around start and cleared right after, so later servers use
        // their usual data. Port 0 lets the server pick a free port.
        System.setProperty("backend.data", data.toString());
        BackendServer server = BackendServer.start(0);
        System.clearProperty("backend.data");
        // Points the HTTP client at this server; the finally block stops it and calls
        // TestBackend.start again for later tests.
        QHttp.setBaseUrl(server.getBaseUrl());
        try {
            UserModel user = JsonUtil.fromJson("{\"member_id\":\"1\",\"token\":\"ad-free-token\"}", UserModel.class);
            AccountUtil.getInstance().saveUser(user);
            RemoveAdManager.getInstance().fetchConfig();
            // fetchConfig answers asynchronously, so the test polls until ads count as removed.
            // After clearUser, the second fetch shows the flag off at once.
            AdTests.await(() -> RemoveAdManager.getInstance().isAdRemoved());
            List<NewsItemModel> items = page("[{\"item_type\":0},{\"item_type\":1,\"ad_from\":3},{\"item_type\":0}]");
            manager.filterFeedAds(AdConstants.AdPlot.WEATHER_NEWS_FEED, false, 0, 0, items);
            // The ad entry is dropped and both content entries stay, giving 2.
            assertEquals(2, items.size());
            AccountUtil.getInstance().clearUser();
            RemoveAdManager.getInstance().fetchConfig();
            assertFalse(RemoveAdManager.getInstance().isAdRemoved());
        } finally {
            server.stop();
            TestBackend.start();
        }
    }

    @Test
    public void cellWithoutItsNetworkPartsTakesPlayerAndDetailCalls() {
        NewsFeedAdView cell = new NewsFeedAdView(ContextUtil.getContext());
        // -99 leaves the cell without its network-specific parts, and the player and detail calls
        // must still not throw. After switching to 3, the detail text lands in tv_detail.
        cell.setAdFrom(-99);
        cell.setPlayerVisibility(true);
        cell.setPlayerVisibility(false);
        cell.setDetailText("查看详情");
        cell.setAdFrom(3);
        cell.setDetailText("立即下载");
        assertEquals("立即下载", AdTests.text(cell, R.id.tv_detail));
    }

    @Test
    public void smallPictureCellShowsItsPartsAndResets() {
        // The small-picture cell wraps a layout inflated by the caller and passed to its
        // constructor.
        View item = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.layout_feed_small_pic_ad, null);
        FeedSmallPicAdView cell = new FeedSmallPicAdView(item);
        cell.setTitle("标题");
        // An empty source and detail text give the source view no left padding and hide the detail
        // view. showAdLogo(false) still leaves a background on the logo view.
        cell.setSource("");
        cell.setDetailText("");
        cell.showAdLogo(false);
        assertEquals(0, item.findViewById(R.id.tv_source).getPaddingLeft());
        assertEquals(View.GONE, cell.getDetail().getVisibility());
        assertNotNull(item.findViewById(R.id.iv_ad_logo).getBackground());
        cell.setCoverImg("https://www.example.com/a.png");
        // reset hides the cover that was just set, and also hides the cpc container.
        cell.reset();
        assertEquals(View.GONE, item.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.GONE, cell.getCpcAdContainer().getVisibility());
    }
}
