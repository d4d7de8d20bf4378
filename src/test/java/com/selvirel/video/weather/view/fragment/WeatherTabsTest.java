/*
 * Exercises the air-quality and fifteen-day tabs for the current city 朝阳区. showAqi launches, taps
 * the air-quality tab and waits for six items in its list. future waits for sixteen day pages, so
 * the tab must first be opened, by tapTab or by delivering the main intent. Tests read the tab
 * fragments' fields directly, collapse app bars with the base helper, and check titles, icons,
 * pager positions and ReportUtil events. One test plays a news video through Robolectric's media
 * player, and one lets a refresh answer arrive after the tab's view is gone.
 */
package com.selvirel.video.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.newsfeed.view.adapter.NewsAdapter;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.widget.Aqi5DaysView;
import com.selvirel.video.weather.widget.Block7dPredictionView;
import com.selvirel.video.weather.widget.WeatherItemDayView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import statistic.report.ReportUtil;

/** The air-quality and 15-day tabs of the main screen and a tab's news, for the current city 朝阳区. */
public class WeatherTabsTest extends WeatherPagesTestBase {

    private WeatherAqiFragment showAqi() {
        launch();
        tapTab(BottomTabType.WEATHER_AQI);
        WeatherAqiFragment aqi = tab(WeatherAqiFragment.class);
        // Six items is the air-quality tab's full list, so the returned tab has its data shown.
        waitUntil(() -> aqi.recyclerView.getAdapter().getItemCount() == 6);
        idle(300);
        return aqi;
    }

    private WeatherFutureFragment future() {
        WeatherFutureFragment future = tab(WeatherFutureFragment.class);
        // Sixteen day pages starting with yesterday, matching the sixteen days of the home's days
        // card.
        waitUntil(() -> future != null && future.pagerAdapter.getCount() == 16);
        idle(300);
        return future;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void airQualityTabShowsTheCitysAirOnItsBandAndCollapsesToTheNews() {
        WeatherAqiFragment aqi = showAqi();
        assertEquals("朝阳区", aqi.tvTitle.getText().toString());
        // The root's background colour is fixed for this city's band, whose AQI of 180 is the same
        // value the home card shows.
        assertEquals(0xFF6A717B, ((GradientDrawable) aqi.root.getBackground()).getColor().getDefaultColor());
        assertEquals("180", text(aqi.recyclerView.getChildAt(0), R.id.tvAqiValue));
        assertFalse(ReportUtil.getEvents("4028").isEmpty());

        // Collapsing turns the title to the news heading and shows the back icon. Clicking the
        // icon and idling 800 ms expands the tab and restores the city name.
        collapse(aqi.appBarLayout);
        assertEquals("新闻资讯", aqi.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, aqi.ivBack.getVisibility());
        aqi.ivBack.performClick();
        idle(800);
        assertEquals("朝阳区", aqi.tvTitle.getText().toString());
    }

    @Test
    public void aVideoPlayingInTheTabsNewsStopsWhenTheTabIsLeft() {
        WeatherAqiFragment aqi = showAqi();
        collapse(aqi.appBarLayout);
        idle(1200); // the feed loads a moment after it comes into view
        // The news feed is a child fragment in newsContainer, so it is found through the tab's
        // child manager.
        NewsFeedFragment feed = (NewsFeedFragment) aqi.getChildFragmentManager().findFragmentById(R.id.newsContainer);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        List<NewsItemModel> items = ((NewsAdapter) list.getAdapter()).getData();
        // The position of the first video item. get() throws NoSuchElementException if the feed
        // has none.
        int video = items.indexOf(items.stream().filter(NewsItemModel::isVideo).findFirst().get());
        // Registers the item's media URL (base URL + media/ + id + .mp4) with a 3000 ms duration
        // and no preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(QHttp.getBaseUrl() + "media/" + items.get(video).getId() + ".mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Scrolled into view first, because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        list.scrollToPosition(video);
        idle(100);
        View item = list.findViewHolderForAdapterPosition(video).itemView;
        item.performClick();
        View player = item.findViewById(R.id.layoutVideoContainer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Leaving for the home tab must hide the player that the click opened.
        tapTab(BottomTabType.WEATHER_HOME);
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void fiveDayChartShowsEachDaysAqiAndBand() {
        Aqi5DaysView chart = card(showAqi().recyclerView, Aqi5DaysView.class);
        // Five columns, with yesterday first. Yesterday's label is disabled and it has no
        // background. Today, at index 1, is the only one of the two with a background.
        assertEquals(5, chart.getChildCount());
        View yesterday = chart.getChildAt(0);
        View today = chart.getChildAt(1);
        assertEquals("昨天", text(yesterday, R.id.tvWeek));
        assertFalse(yesterday.findViewById(R.id.tvWeek).isEnabled());
        assertEquals("优", text(yesterday, R.id.tvAqiLevel));
        assertEquals("今天", text(today, R.id.tvWeek));
        assertEquals("中度污染", text(today, R.id.tvAqiLevel));
        assertNotNull(today.getBackground());
        assertNull(yesterday.getBackground());
    }

    @Test
    public void fifteenDayTabShowsADayPerPageAndFollowsTheCurrentCity() {
        launch();
        tapTab(BottomTabType.WEATHER_FUTURE);
        WeatherFutureFragment future = future();
        assertEquals(View.VISIBLE, future.indicator.getVisibility());
        assertEquals("朝阳区", future.tv_title.getText().toString());
        // Opening the tab reports event 4001 with event "3".
        assertEquals("3", ReportUtil.getEvents("4001").get(0).get("event"));

        // The current city is changed while the tab is away. Returning to the tab must update its
        // title to the new city.
        cities.setCurrentCity(PUDONG);
        tapTab(BottomTabType.WEATHER_HOME);
        tapTab(BottomTabType.WEATHER_FUTURE);
        waitUntil(() -> "浦东新区".equals(future.tv_title.getText().toString()));
    }

    @Test
    public void daysCardOpensTheFifteenDayTabOnThatDayOnce() {
        launch();
        Block7dPredictionView days = card(cityPage().mRecyclerView, Block7dPredictionView.class);
        // The parent of a WeatherItemDayView holds the day columns. The fourth column, index 3, is
        // clicked.
        ViewGroup columns = (ViewGroup) card(days, WeatherItemDayView.class).getParent();
        columns.getChildAt(3).performClick();
        // Passes the started main intent back to the screen, which should switch to the
        // fifteen-day tab on page 3.
        deliverStartedMain();
        assertEquals(BottomTabType.WEATHER_FUTURE, BottomTabManager.getInstance().getCurTabType());
        WeatherFutureFragment future = future();
        assertEquals(3, future.viewPager.getCurrentItem());
        // After the jump, no district code is left in the tab's arguments.
        assertNull(future.getArguments().getString(WeatherFutureFragment.KEY_DISTRICT_CODE));
        // another day, the home tab and back: the tab stays on that day
        future.viewPager.setCurrentItem(5);
        tapTab(BottomTabType.WEATHER_HOME);
        tapTab(BottomTabType.WEATHER_FUTURE);
        idle(300);
        assertEquals(5, future.viewPager.getCurrentItem());
    }

    @Test
    public void forecastDayPageShowsTheDaysDetails() {
        launch();
        tapTab(BottomTabType.WEATHER_FUTURE);
        WeatherFutureFragment future = future();
        future.viewPager.setCurrentItem(1);
        idle(500);
        // Page 1 is today, because the pages start with yesterday. Its -5～2° matches the low and
        // high read aloud on the home.
        WeatherFutureChildFragment today = (WeatherFutureChildFragment) future.pagerAdapter.getFragment(1);
        assertEquals("-5～2°", text(today.headWeather, R.id.tvTemperature));
        assertEquals(6, today.weatherFutureGrid.getChildCount());
        assertEquals("农历冬月初二", text(today.lunarView, R.id.tvLunar));
        assertEquals(View.VISIBLE, today.mAdView.getVisibility());
    }

    @Test
    public void backIconExpandsTheDayAlsoAfterItsViewIsMadeAgain() {
        launch();
        tapTab(BottomTabType.WEATHER_FUTURE);
        WeatherFutureFragment future = future();
        // The day fragment on the current page, kept so its app bar can be checked after its view
        // is made again.
        WeatherFutureChildFragment day = (WeatherFutureChildFragment) future.pagerAdapter.getFragment(future.viewPager.getCurrentItem());
        collapse(day.mAppBarLayout);
        assertEquals(View.VISIBLE, future.ivBack.getVisibility());
        future.ivBack.performClick();
        idle(800);
        // The back icon expands the current day's header back to offset 0.
        assertEquals(0, day.mAppBarLayout.getCurOffset());

        // the day's view is made again while the page stays, as a host may do
        day.getFragmentManager().beginTransaction().detach(day).commitNow();
        day.getFragmentManager().beginTransaction().attach(day).commitNow();
        idle(300);
        // After the reattach, the fragment has a new app bar view, and the back icon must still
        // expand it.
        collapse(day.mAppBarLayout);
        future.ivBack.performClick();
        idle(800);
        assertEquals(0, day.mAppBarLayout.getCurOffset());
    }

    @Test
    public void anAnswerArrivingAfterTheTabsViewIsGoneIsDropped() {
        launch();
        tapTab(BottomTabType.WEATHER_FUTURE);
        WeatherFutureFragment future = future();
        // Starts a refresh whose answer is still pending when the tab's view is removed.
        future.onRefresh(future.refreshLayout);
        // removed onto the back stack: the view goes, the fragment stays
        activity.getSupportFragmentManager().beginTransaction().remove(future).addToBackStack(null).commit();
        // The commit is asynchronous, so pending transactions are run here to remove the view at
        // once.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Gives the pending answer time to arrive while the view is gone. The test then checks
        // that the view is still null.
        idle(500);
        assertNull(future.getView());
    }
}
