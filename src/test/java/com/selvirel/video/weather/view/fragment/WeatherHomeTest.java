/*
 * Drives the weather home tab of the main screen. The tab holds one pager page per followed city
 * from the base class, a title with the shown city's name, and a background whose tag becomes the
 * shown city's district code. Tests change the city list through WeatherCityManager or move the
 * pager, idle, then check the page count, current item, title, ReportUtil events, preferences, and
 * started intents or services. The arrival of weather is awaited by polling mWeatherBg's tag for
 * the city's code. The failure test expects that tag to stay empty.
 */
package com.selvirel.video.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.model.WeatherNotifyModel;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.base.LockScreenAlertDialog;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.widget.title.WeatherTitleBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import statistic.report.ReportUtil;

/** The weather home tab of the main screen with its city pages. */
public class WeatherHomeTest extends WeatherPagesTestBase {

    /**
     * Looked up among the activity's fragments on each call, so it is null before launch.
     */
    private WeatherHomeFragment home() {
        return tab(WeatherHomeFragment.class);
    }

    /**
     * The tvPosition text, which the tests treat as the shown city's name.
     */
    private String title() {
        return ((TextView) home().getView().findViewById(R.id.tvPosition)).getText().toString();
    }

    @Test
    public void homeShowsOnePagePerFollowedCityOnTheCurrentOneWithItsBackground() {
        // PUDONG is second in the followed list, so making it current before launch should open
        // the home at index 1.
        cities.setCurrentCity(PUDONG);
        launch();
        waitUntil(() -> "310115".equals(home().mWeatherBg.getTag()));
        assertEquals(2, home().viewPager.getAdapter().getCount());
        assertEquals(1, home().viewPager.getCurrentItem());
        assertEquals("浦东新区", title());
    }

    @Test
    public void swipingToACityMakesItCurrentAndReportsIt() {
        launch();
        // Moving to page 1 makes PUDONG the current city and reports event 4024 with its code
        // 310115.
        home().viewPager.setCurrentItem(1);
        idle(300);
        assertEquals(PUDONG, cities.getCurrentCity());
        assertEquals("浦东新区", title());
        assertEquals("310115", ReportUtil.getEvents("4024").get(0).get("code"));
        waitUntil(() -> "310115".equals(home().mWeatherBg.getTag()));
    }

    @Test
    public void homeFollowsCitiesAddedAndRemovedElsewhere() {
        launch();
        // A third city is appended at index 2, and the home moves to its page.
        cities.addCity(new CityModel("440305", "南山区", "深圳市", "广东省"));
        idle(300);
        assertEquals(3, home().viewPager.getAdapter().getCount());
        assertEquals(2, home().viewPager.getCurrentItem());
        assertEquals("南山区", title());

        // Removing PUDONG at index 1 drops the count back to two, while the shown page stays on
        // 南山区.
        cities.removeCity(PUDONG);
        idle(300);
        assertEquals(2, home().viewPager.getAdapter().getCount());
        assertEquals("南山区", title());
    }

    @Test
    public void removingACityBeforeTheShownPagesLeavesThemShowingTheirWeather() {
        launch();
        cities.addCity(new CityModel("440305", "南山区", "深圳市", "广东省"));
        idle(300);
        cities.addCity(new CityModel("999999", "无数据区", "某市", "某省"));
        idle(300);
        // After removing CHAOYANG the list is PUDONG, 南山区, 无数据区, so page 1 is 南山区. Its page must
        // still reach eight cards, despite the shift and the no-data city after it.
        cities.removeCity(CHAOYANG);
        idle(300);
        home().viewPager.setCurrentItem(1);
        idle(300);
        assertEquals("南山区", title());
        assertEquals(8, cityPage().mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void backOrTabTapExpandsACollapsedPageAndATapOnAnExpandedOneRefreshes() {
        launch();
        WeatherCityWeatherFragment page = cityPage();
        collapse(page.mAppBarLayout);
        // A negative offset means collapse moved the header up.
        assertTrue(page.mAppBarLayout.getCurOffset() < 0);
        // The back press is expected to be taken by the page and to expand the header, returning
        // the offset to 0.
        assertTrue(back());
        idle(500);
        assertEquals(0, page.mAppBarLayout.getCurOffset());

        // Clears events so the 4026 count covers only the tab tap on the expanded page.
        ReportUtil.clearEvents();
        tapTab(BottomTabType.WEATHER_HOME);
        assertEquals(1, ReportUtil.getEvents("4026").size());
    }

    @Test
    public void titleBarOpensTheCitiesAndTurnsToTitleModeWhenTheHeaderIsCollapsed() {
        launch();
        home().getView().findViewById(R.id.tvPosition).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Tapping the title opens the followed-cities screen and reports event 4023 with type "0".
        assertTrue(opened.getComponent().getClassName().endsWith("ConcernedCitiesActivity"));
        assertEquals("0", ReportUtil.getEvents("4023").get(0).get("type"));

        WeatherTitleBar titleBar = (WeatherTitleBar) home().mIWeatherTitleBar;
        // In the collapsed state the title bar shows its back icon and a fully opaque bar, and the
        // bottom tabs get a negative bottom margin.
        collapse(cityPage().mAppBarLayout);
        assertEquals(View.VISIBLE, titleBar.findViewById(R.id.ivBack).getVisibility());
        assertEquals(1f, titleBar.findViewById(R.id.ivTitleBg).getAlpha(), 0f); // the bar behind the title
        assertTrue(((ViewGroup.MarginLayoutParams) activity.bottomTabLayout.getLayoutParams()).bottomMargin < 0);
        // The back icon expands the page again, and the icon is then hidden.
        titleBar.findViewById(R.id.ivBack).performClick();
        idle(500);
        assertEquals(View.GONE, titleBar.findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void lockScreenTipOpensTheAlertAndClosesForTheDay() {
        launch();
        View tip = home().getView().findViewById(R.id.iv_tip_close);
        // The close icon sits inside the tip strip, so its parent is the strip that is clicked and
        // hidden.
        View strip = (View) tip.getParent();
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockScreenAlertDialog);

        tip.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        // Closing stores today's stamp followed by "-0" under lock_screen_tip, which keeps the tip
        // closed for that day.
        assertEquals(TimeStampUtils.getInstance().getToday() + "-0", SpUtil.getString("lock_screen_tip", ""));
    }

    @Test
    public void stayOnTheHomeIsReportedWhenLeavingIt() {
        launch();
        // Moving the start time back by 5 s makes the duration reported on leaving at least 5000
        // ms. The upper bound is 1,440,000 ms.
        home().visibleStartTime = System.currentTimeMillis() - 5000;
        tapTab(BottomTabType.WEATHER_AQI);
        long duration = Long.parseLong(ReportUtil.getEvents("4027").get(0).get("duration"));
        assertTrue(duration >= 5000 && duration < 1440000);

        // Going home and leaving again at once must report no 4027 event.
        ReportUtil.clearEvents();
        tapTab(BottomTabType.WEATHER_HOME);
        tapTab(BottomTabType.WEATHER_AQI);
        assertTrue(ReportUtil.getEvents("4027").isEmpty());
    }

    @Test
    public void shownWeatherGoesToTheOngoingNotification() {
        launch();
        waitUntil(() -> "110105".equals(home().mWeatherBg.getTag()));
        Intent service = shadowOf(app).getNextStartedService();
        // Skips started services without a "model" extra. If none has one, service ends null and
        // the next line throws.
        while (service != null && !service.hasExtra("model")) {
            service = shadowOf(app).getNextStartedService();
        }
        WeatherNotifyModel model = service.getParcelableExtra("model");
        assertEquals("朝阳区", model.getArea());
        assertEquals("-2°", model.getTemperature());
    }

    @Test
    public void pageFailureShowsTheNetworkToast() {
        // The no-data city is appended at index 2 and made current, so launch opens on the page
        // whose weather fails.
        cities.addCity(new CityModel("999999", "无数据区", "某市", "某省"));
        cities.setCurrentCity(cities.getCityList().get(2));
        launch();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", home().mWeatherBg.getTag());
    }
}
