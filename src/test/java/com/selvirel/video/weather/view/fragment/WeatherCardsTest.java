/*
 * Exercises each card on the current city's page of the weather home. Every test except the last
 * calls showCard, which launches the main screen, waits for the first city page to list its eight
 * cards, and finds the card of the wanted view class in the page's RecyclerView. Each test then
 * checks the texts the backend data puts on the card, clicks it, and reads the started Intent or
 * the ReportUtil events it records. The last test works on the home fragment's bubble layout
 * instead of a page card.
 */
package com.selvirel.video.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.selvirel.video.qkduser.widget.CoinBubbleView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.view.activity.WeatherAlertActivity;
import com.selvirel.video.weather.view.dialog.WeatherSuggestionDialog;
import com.selvirel.video.weather.view.widget.SpeechView;
import com.selvirel.video.weather.view.widget.WeatherAlertView;
import com.selvirel.video.weather.widget.Block24hPredictionView;
import com.selvirel.video.weather.widget.Block7dPredictionView;
import com.selvirel.video.weather.widget.BlockLivingIndexView;
import com.selvirel.video.weather.widget.BlockVideoPredictionView;
import com.selvirel.video.weather.widget.BlockWeatherView;
import com.selvirel.video.weather.widget.RecyclerViewBlock;
import com.selvirel.video.weather.widget.WeatherTodayTomorrowView;
import com.selvirel.video.weather.widget.bubble.WeatherHomeBubbleLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import statistic.report.ReportUtil;

/** The cards of 朝阳区's page on the weather home, filled from the backend. */
public class WeatherCardsTest extends WeatherPagesTestBase {

    /**
     * Set only by showCard, so a test must call showCard before reading it.
     */
    private WeatherCityWeatherFragment page;

    /**
     * Waits through cityPage until the page holds eight cards, idles 300 ms, then returns the
     * first view of the type found depth-first. card throws an AssertionError when none exists, so
     * a missing card fails the test here.
     */
    private <T extends View> T showCard(Class<T> type) {
        launch();
        page = cityPage();
        idle(300);
        return card(page.mRecyclerView, type);
    }

    /**
     * Returns the latest event recorded under name. With no events, size() - 1 is -1 and the get
     * throws IndexOutOfBoundsException, which fails the test.
     */
    private static ReportUtil.Event last(String name) {
        List<ReportUtil.Event> events = ReportUtil.getEvents(name);
        return events.get(events.size() - 1);
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsItsCardsInOrderAndPullToRefreshReloads() {
        showCard(BlockWeatherView.class);
        RecyclerView.Adapter<?> cards = page.mRecyclerView.getAdapter();
        // Reads the view type of every adapter position in order. The expected string fixes both
        // the count (eight) and the order of the card types, so adding or moving a card changes
        // it.
        int[] types = new int[cards.getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = cards.getItemViewType(i);
        assertEquals("[1, 8, 2, 6, 3, 7, 4, 5]", java.util.Arrays.toString(types));
        // Clears earlier events so the count below sees only those reported by the refresh.
        ReportUtil.clearEvents();
        page.mRefreshLayout.autoRefresh();
        idle(500);
        assertEquals(1, ReportUtil.getEvents("4026").size());
    }

    @Test
    public void currentConditionsCard() {
        BlockWeatherView now = showCard(BlockWeatherView.class);
        assertEquals("-2", text(now, R.id.tvTemperature));
        assertEquals("晴", text(now, R.id.tvWeather));
        assertEquals("南风", text(now, R.id.tvWind));
        assertEquals("1级", text(now, R.id.tvWindLevel));
        assertEquals("35%", text(now, R.id.tvHumidityLevel));
        assertEquals("中度污染", text(now, R.id.tvAqi));
        assertEquals("180", text(now, R.id.tvAqiValue));
        // the server's bubble menu icon, 800 ms after the menus, opens its page
        View bubble = now.findViewById(R.id.ivAdMenu);
        // Idling 1000 ms gives the 800 ms delay some margin before the icon is checked.
        idle(1000);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        assertEquals("https://www.example.com/weather/red-packet",
                shadowOf(app).getNextStartedActivity().getStringExtra("extra_web_url"));
    }

    @Test
    public void hourStripHighlightsTheCurrentHour() {
        Block24hPredictionView strip = showCard(Block24hPredictionView.class);
        RecyclerView hours = strip.findViewById(R.id.recyclerView);
        // The hour strip always holds 24 hourly items, counting any hours already gone.
        assertEquals(24, hours.getAdapter().getItemCount());
        // hours already gone (kept data from before the hour turned) come first, dimmed
        int k = 0;
        while (k < 4 && !hours.getChildAt(k).findViewById(R.id.tvTime).isEnabled()) k++;
        View now = hours.getChildAt(k);
        assertEquals("现在", text(now, R.id.tvTime));
        assertNotNull(now.getBackground());
        // Integer division: a strip 1080 px wide expects a 216 px cell for the current hour, so
        // five cells fill the width.
        assertEquals(hours.getWidth() / 5, now.getWidth());
    }

    @Test
    public void daysCardSwitchesToAFoldedListAndOpensTheFifteenDayTabAtADay() {
        Block7dPredictionView days = showCard(Block7dPredictionView.class);
        assertEquals("16天预报", text(days, R.id.tvTitle));
        // The switcher turns the day columns into a list: five days plus one toggle row holding
        // tvMore.
        days.findViewById(R.id.llSwitcher).performClick();
        idle(300);
        RecyclerView list = card(days, RecyclerViewBlock.class);
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        ((View) list.findViewById(R.id.tvMore).getParent()).performClick();
        idle(300);
        assertEquals(16 + 1, list.getAdapter().getItemCount());
        assertEquals("点击收起", text(list.getChildAt(16), R.id.tvMore));

        // Clicking the third row starts the main screen with the fifteen-day jump extras. The
        // district code is CHAOYANG's 110105, the position is 2, and event 4014 carries event "2".
        list.getChildAt(2).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("weather_more", main.getStringExtra("type"));
        assertEquals("110105", main.getStringExtra("key_jump2_district_code"));
        assertEquals(2, main.getIntExtra("key_jump2_position", -1));
        assertEquals("2", ReportUtil.getEvents("4014").get(0).get("event"));
    }

    @Test
    public void todayTomorrowRowsOpenTheFifteenDayTabAtThoseDays() {
        WeatherTodayTomorrowView rows = showCard(WeatherTodayTomorrowView.class);
        assertTrue(text(rows.findViewById(R.id.viewToday), R.id.tvDay).equals("今天"));
        rows.findViewById(R.id.viewTomorrow).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        // the days start with yesterday: tomorrow is the third page of the 15-day tab
        assertEquals(2, main.getIntExtra("key_jump2_position", -1));
        // Event 4025 records which row was tapped; the tomorrow row reports type "2".
        assertEquals("2", last("4025").get("type"));
    }

    @Test
    public void livingIndexShowsTheSixIndicesAndOpensOneInADialog() {
        BlockLivingIndexView living = showCard(BlockLivingIndexView.class);
        RecyclerView grid = living.findViewById(R.id.recyclerView);
        // The six index names in grid order. The loop fixes each one to its position, so the grid
        // must lay out at least six children.
        String[] names = {"穿衣", "紫外线", "洗车", "旅游", "运动", "防晒"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid.getChildAt(i), R.id.tvDesc));
        }
        grid.getChildAt(0).performClick();
        // The cast and the text read below only pass if the click showed a WeatherSuggestionDialog
        // as the latest dialog.
        WeatherSuggestionDialog dialog = (WeatherSuggestionDialog) ShadowDialog.getLatestDialog();
        assertEquals("穿衣：较冷", text(dialog.getWindow().getDecorView(), R.id.tvTitle));
        // Opening an index reports event 4010 with action "4".
        assertEquals("4", last("4010").get("action"));
    }

    @Test
    public void videoCardShowsTheDaysWeatherVideo() {
        BlockVideoPredictionView video = showCard(BlockVideoPredictionView.class);
        // Polls until clRoot turns visible instead of idling for a fixed time before the texts are
        // read.
        waitUntil(() -> video.findViewById(R.id.clRoot).getVisibility() == View.VISIBLE);
        assertEquals("天气预报", text(video, R.id.tvTitle));
        assertTrue(text(video, R.id.tvTime).startsWith("全国天气预报"));
        video.findViewById(R.id.sdvCover).performClick();
        assertEquals("4", last("4013").get("action"));
    }

    @Test
    public void readAloudSpeaksTheDaysWeather() {
        // Destroys any synthesizer left from an earlier test, so the wait below only passes once
        // this card has made one again.
        if (SpeechSynthesizer.getSynthesizer() != null) {
            SpeechSynthesizer.getSynthesizer().destroy();
        }
        SpeechView speech = showCard(SpeechView.class);
        waitUntil(() -> SpeechSynthesizer.getSynthesizer() != null);
        speech.performClick();
        // Read from Robolectric's shadow of the latest TextToSpeech instance. The low of -5 and
        // high of 2 are the same day's values shown as -5～2° on the fifteen-day tab.
        assertEquals("您好，天气为您播报，朝阳区，今天白天到夜间晴转霾，最低-5度，最高2度，南风1级，空气质量中度污染",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Starting playback reports event 4030 with progress "0".
        assertEquals("0", ReportUtil.getEvents("4030").get(0).get("progress"));
    }

    @Test
    public void alertBannerShowsTheFirstAlertAndOpensTheAlerts() {
        WeatherAlertView banner = showCard(WeatherAlertView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The trailing space in the expected prefix means the first alert's title is followed by
        // more text on the banner.
        assertTrue(text(banner, R.id.tv_alert).startsWith("大风蓝色预警 "));
        banner.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherAlertActivity.class.getName(), opened.getComponent().getClassName());
        // key_data carries both alerts as one serializable list, the same two that the alert
        // screen lists below.
        assertEquals(2, ((List<?>) opened.getSerializableExtra("key_data")).size());
        assertEquals("4", last("4035").get("action"));
    }

    @Test
    public void alertScreenListsTheAlerts() {
        // Builds WeatherAlertActivity from the intent the banner click started, so the screen gets
        // exactly the extras the banner sent.
        showCard(WeatherAlertView.class).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        WeatherAlertActivity alerts = Robolectric.buildActivity(WeatherAlertActivity.class, opened).setup().get();
        ViewGroup list = alerts.findViewById(R.id.ll_alerts);
        assertEquals(2, list.getChildCount());
        // The order is kept: the first row is the same alert the banner shows.
        assertEquals("大风蓝色预警", text(list.getChildAt(0), R.id.tv_alert_title));
        assertEquals("寒潮黄色预警", text(list.getChildAt(1), R.id.tv_alert_title));
    }

    @Test
    public void coinBubbleIsCollectedAndTheBubblesGo() {
        launch();
        WeatherHomeBubbleLayout bubbles = card(tab(WeatherHomeFragment.class).getView(), WeatherHomeBubbleLayout.class);
        waitUntil(() -> card(bubbles, CoinBubbleView.class).getVisibility() == View.VISIBLE);
        // Counts server hits before the click, so the wait below can require exactly one more.
        int reported = server.hits("/api/task/bubble");
        card(bubbles, CoinBubbleView.class).performClick();
        // Waits for both the hidden layout and the extra hit. The idle and assertion after it then
        // check that the layout stays gone.
        waitUntil(() -> bubbles.getVisibility() == View.GONE && server.hits("/api/task/bubble") == reported + 1);
        idle(1000);
        assertEquals(View.GONE, bubbles.getVisibility());
    }
}
