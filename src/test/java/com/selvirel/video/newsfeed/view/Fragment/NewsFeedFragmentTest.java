/*
 * Builds NewsFeedFragment through its route inside a bare FragmentActivity, as the pages build it,
 * and drives Robolectric's main looper by hand. It checks paging, the error and retry view, ad
 * cells, the scroll-triggered load of the embedded feed, read-more, article clicks, video playback
 * and scroll reports against the backend replacement. show attaches the fragment, and
 * showScrolledIntoView then simulates the header scroll that starts the first load. await polls in
 * real time while also advancing the looper, because replies come back on network threads and are
 * then posted to the main thread.
 */
package com.selvirel.video.newsfeed.view.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.newsfeed.R;
import com.selvirel.video.newsfeed.view.adapter.NewsAdapter;
import com.selvirel.video.qkdbase.BaseConstants.WeatherFrom;
import com.selvirel.video.qkdbase.ad.AdTests;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.observable.NewsFeedScrollObservable;
import com.selvirel.video.qkdbase.video.PlayerViewManager;
import com.selvirel.video.qkdbase.video.VideoEndSharePanel;
import com.selvirel.video.qkdbase.video.VideoPlayerLayout;
import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.BackendServer;
import statistic.report.ReportUtil;

/** The news feed built through its route, as the weather pages and the lock screen build it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

    /**
     * Kept so that tests can count requests per path.
     */
    private BackendServer server;
    /**
     * Reassigned by each show call; the click test reads the intents this activity started.
     */
    private FragmentActivity activity;

    /** Each test reads the feed as a user of its own, so its first refresh starts at the first item. */
    @Before
    public void setUp() {
        server = TestBackend.start();
        // Clears earlier reports so that getEvents sees only this test's events.
        ReportUtil.clearEvents();
        // A random token gives each test a new user identity.
        AccountUtil.getInstance().saveUser(JsonUtil.fromJson(
                "{\"member_id\":\"1\",\"token\":\"" + UUID.randomUUID() + "\"}", UserModel.class));
    }

    @After
    public void tearDown() {
        // Releases the player so a video started in one test does not carry into the next.
        VideoPlayerManager.getInstance().release(false, false);
        AccountUtil.getInstance().clearUser();
    }

    private NewsFeedFragment show(Bundle args) {
        // setup() takes the activity through to resumed, so the fragment is added to a live
        // screen.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is built through the route with the page arguments, as the weather pages
        // and the lock screen build it.
        NewsFeedFragment fragment = (NewsFeedFragment) Router.build("qkan://app/fragment/news_feed_fragment")
                .with(args).getFragment(activity);
        // commitNow attaches the view synchronously; the 50 ms idle then runs the work posted
        // during creation.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(50);
        return fragment;
    }

    private static Bundle page(WeatherFrom from) {
        Bundle args = new Bundle();
        // A bundle without this key stands for the bottom-tab feed, as the bottom-tab test shows.
        args.putSerializable("extra_weather_page", from);
        return args;
    }

    /** The weather page's header scrolls: the feed comes into view and loads its first page. */
    private NewsFeedFragment showScrolledIntoView(Bundle args) {
        NewsFeedFragment fragment = show(args);
        // The 1.1 s idle that follows lets work posted with a delay after the scroll run.
        fragment.onScrollOffset(0, 600);
        idle(1100);
        return fragment;
    }

    private static RecyclerView list(NewsFeedFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static List<NewsItemModel> content(NewsFeedFragment fragment) {
        List<NewsItemModel> data = ((NewsAdapter) list(fragment).getAdapter()).getData();
        // Ad cells and other non-article cells are filtered out, so the counts below track
        // articles only.
        return data.stream().filter(NewsItemModel::isContent).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds, in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Both steps are needed: the idle runs main-thread posts, and the sleep gives network
            // threads real time to reply.
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is wrapped in an AssertionError because await declares no
                // checked exceptions and is called from lambdas.
                throw new AssertionError(e);
            }
        }
    }

    private static void scrollToEnd(NewsFeedFragment fragment) {
        // 100,000 px is far beyond the list's height, so the scroll reaches the last item and
        // triggers the next-page load.
        list(fragment).scrollBy(0, 100_000);
        idle(300);
    }

    @Test
    public void pagesThroughFirstNextAndLastPage() {
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_HOME));
        // Pages hold five articles and the last holds four, so the totals step 5, 10 and then 14
        // (5 + 5 + 4).
        await(() -> content(fragment).size() == 5);
        assertEquals("n001", content(fragment).get(0).getId());
        scrollToEnd(fragment);
        await(() -> content(fragment).size() == 10);
        scrollToEnd(fragment);
        await(() -> content(fragment).size() == 14);
        // After the last page, a further scroll to the end must not request again.
        int requests = server.hits("/api/feed/list");
        scrollToEnd(fragment);
        idle(300);
        assertEquals("no page after the last", requests, server.hits("/api/feed/list"));
    }

    @Test
    public void networkErrorShowsRetryViewAndRetryLoads() {
        // No server answers on port 1 here, so the first load fails and the retry view appears.
        QHttp.setBaseUrl("http://127.0.0.1:1/");
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_AQI));
        View error = fragment.getView().findViewById(R.id.netErrorLayout);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(fragment).getVisibility());
        // Restarting the backend points requests back at it before the retry is clicked.
        TestBackend.start();
        fragment.getView().findViewById(R.id.tvNetError).performClick();
        await(() -> !content(fragment).isEmpty());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, list(fragment).getVisibility());
    }

    @Test
    public void aReplyWithoutItemsEndsTheLoadWithTheRetryView() throws Exception {
        // Port 0 picks a free port. The reply succeeds with code 0 but its data has no item list.
        HttpServer noItems = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noItems.createContext("/api/feed/list", exchange -> {
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noItems.start();
        QHttp.setBaseUrl("http://127.0.0.1:" + noItems.getAddress().getPort() + "/");
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_AQI));
        View error = fragment.getView().findViewById(R.id.netErrorLayout);
        // An empty reply is treated like a failed load and shows the retry view.
        await(() -> error.getVisibility() == View.VISIBLE);
        noItems.stop(0);
    }

    @Test
    public void adPlacesShowInTheFeedsAdCells() {
        AdTests.useServedConfig();
        // Drops ads held from earlier tests so the preload below starts afresh; the wait expects
        // at least three material requests.
        WeatherAdManager.getInstance().release();
        int before = server.hits("/api/ad/material");
        WeatherAdManager.getInstance().preloadAds(ContextUtil.getContext());
        await(() -> server.hits("/api/ad/material") >= before + 3);
        AdTests.settle();
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_HOME));
        await(() -> content(fragment).size() == 5);
        // Scrolling binds the cell, since findViewHolderForAdapterPosition gives null for unbound
        // positions.
        list(fragment).scrollToPosition(4);
        idle(100);
        RecyclerView.ViewHolder cell = list(fragment).findViewHolderForAdapterPosition(4);
        // Adapter positions count ad cells too, so with five articles loaded, position 4 is an ad
        // cell here.
        assertTrue(cell instanceof FeedSmallPicAdView);
        assertEquals(View.VISIBLE, cell.itemView.getVisibility());
    }

    @Test
    public void embeddedFeedLoadsOnceScrolledIntoViewAndRefreshesAfterTheInterval() {
        int before = server.hits("/api/feed/list");
        NewsFeedFragment fragment = show(page(WeatherFrom.WEATHER_FUTURE));
        idle(1100);
        // The embedded feed makes no request until it is scrolled into view, even after 1.1 s.
        assertEquals(before, server.hits("/api/feed/list"));
        fragment.onScrollOffset(-100, 600);
        idle(1100);
        fragment.onScrollOffset(-200, 600);
        idle(1100);
        await(() -> content(fragment).size() == 5);
        // The two scroll steps lead to exactly one request.
        assertEquals(before + 1, server.hits("/api/feed/list"));
        // The first call refreshes, and an immediate second call returns false because the
        // interval has not passed.
        assertTrue(fragment.refreshIfNeeded());
        assertFalse(fragment.refreshIfNeeded());
        fragment.onScrollOffset(-600, 600);
        // An offset of -600 with a range of 600 hides the read-more bar.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.flNewsRecommend).getVisibility());
    }

    @Test
    public void bottomTabLoadsWhenShownAndLockScreenHidesReadMore() {
        // An empty bundle means the bottom-tab feed, which loads without any scroll.
        NewsFeedFragment tab = show(new Bundle());
        await(() -> content(tab).size() == 5);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.flNewsRecommend).getVisibility());

        Bundle lock = page(WeatherFrom.WEATHER_LOCK_SCREEN);
        // Setting this flag to false hides read-more on the lock-screen feed.
        lock.putSerializable("extra_news_feed_show_recommend", false);
        NewsFeedFragment lockFeed = show(lock);
        assertEquals(View.GONE, lockFeed.getView().findViewById(R.id.flNewsRecommend).getVisibility());
        boolean[] readMore = new boolean[1];
        NewsFeedFragment home = show(page(WeatherFrom.WEATHER_HOME));
        // Clicking read-more calls this listener; the home page uses it to scroll its app bar.
        home.setScrollAppbarListener(() -> readMore[0] = true);
        home.getView().findViewById(R.id.llReadMore).performClick();
        assertTrue(readMore[0]);
    }

    @Test
    public void tappingAnArticleOpensItsPageAndReportsTheClick() {
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_HOME));
        await(() -> content(fragment).size() == 5);
        // Position 0 is the first article, n001.
        list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        // The started web page carries the article's detail URL and title; the click is reported
        // with from "0".
        assertTrue(web.getStringExtra("extra_web_url").endsWith("h5/news/detail?content_id=n001"));
        assertEquals(content(fragment).get(0).getTitle(), web.getStringExtra("title"));
        assertEquals("0", ReportUtil.getEvents("news_click").get(0).get("from"));
    }

    @Test
    public void videoPlaysInItsItemGoesFullScreenAndEndsWithTheSharePanel() {
        // Registers a 3000 ms clip for n003's URL with no preparation delay, so the shadow player
        // can prepare and finish it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QHttp.getBaseUrl() + "media/n003.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Resets and starts the play-duration count so the check at the end sees only this
        // playback.
        PlayDurationManager.getInstance().reset();
        PlayDurationManager.getInstance().start();
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_HOME));
        await(() -> content(fragment).size() == 5);
        // Position 2 holds the video article n003; clicking it places a player inside the item's
        // video container.
        ViewGroup item = (ViewGroup) list(fragment).findViewHolderForAdapterPosition(2).itemView;
        item.performClick();
        ViewGroup container = item.findViewById(R.id.layoutVideoContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof VideoPlayerLayout);
        // Lets the player prepare and start before the full-screen button is used.
        idle(500);

        findText(container, "全屏").performClick();
        assertTrue(PlayerViewManager.getInstance().isFullScreen());
        // While the player is full screen, back is consumed by leaving full screen.
        assertTrue(VideoPlayerManager.getInstance().onBackPressed());
        assertFalse(PlayerViewManager.getInstance().isFullScreen());

        // Running past the 3000 ms clip ends playback, and the share panel becomes the container's
        // last child.
        idle(3000);
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof VideoEndSharePanel);
        assertEquals("n003", ReportUtil.getEvents("video_play").get(0).get("id"));
        assertTrue(PlayDurationManager.getInstance().getPlayDuration() > 0);
        PlayDurationManager.getInstance().reset();
    }

    /**
     * Searches the tree depth first and returns the first TextView whose text equals the given
     * string, or null if there is none.
     */
    private static View findText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // contentEquals compares any CharSequence, so styled text matches too.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup && findText((ViewGroup) child, text) != null) {
                return findText((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void scrollingIsSignalledAndRestingReportsTheVisibleItems() {
        List<Integer> states = new ArrayList<>();
        NewsFeedScrollObservable.Observer observer = new NewsFeedScrollObservable.Observer() {
            @Override
            public void onRecyclerViewScrollStateChanged(RecyclerView view, int newState, WeatherFrom from) {
                states.add(newState);
            }

            @Override
            public void onRecyclerViewScrolled(RecyclerView view, int dx, int dy, WeatherFrom from) {
            }
        };
        // The observer is registered before the feed is shown so it sees every scroll state.
        NewsFeedScrollObservable.getInstance().registerObserver(observer);
        NewsFeedFragment fragment = showScrolledIntoView(page(WeatherFrom.WEATHER_HOME));
        await(() -> content(fragment).size() == 5);
        // The 1000 ms idle gives the smooth scroll time to finish and come to rest.
        list(fragment).smoothScrollBy(0, 200);
        idle(1000);
        // Unregistering before the asserts means a failed assert cannot leave the observer on the
        // singleton for later tests.
        NewsFeedScrollObservable.getInstance().unregisterObserver(observer);
        // The last state recorded is idle, and the report below is made once the list rests.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, (int) states.get(states.size() - 1));
        List<ReportUtil.Event> shows = ReportUtil.getEvents("news_show");
        assertFalse(shows.isEmpty());
        // The first show report carries from "1" and direct "1".
        assertEquals("1", shows.get(0).get("from"));
        assertEquals("1", shows.get(0).get("direct"));
    }
}
