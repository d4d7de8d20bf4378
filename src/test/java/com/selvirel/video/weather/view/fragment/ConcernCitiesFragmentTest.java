/*
 * Checks the followed-cities screen against the test backend: the weather for every city from one
 * request, the ad slot, the report events, and the edit mode that deletes cities. setUp empties
 * WeatherCityManager and follows two fixed districts in a known order, so row 0 is 朝阳区 and row 1
 * is 玄武区. It also clears recorded events, so event indexes start at zero. Polling reuses waitUntil
 * from SelectCityFragmentTest.
 */
package com.selvirel.video.weather.view.fragment;

import static com.selvirel.video.weather.view.fragment.SelectCityFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvirel.TestBackend;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.activity.ConcernedCitiesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import statistic.report.ReportUtil;

/** The followed cities screen, their weather in one request, its ad slot, and the edit mode. */
@RunWith(RobolectricTestRunner.class)
public class ConcernCitiesFragmentTest {

    /**
     * A process-wide singleton whose cities carry over between tests, which is why setUp rebuilds
     * them.
     */
    private final WeatherCityManager cities = WeatherCityManager.getInstance();

    @Before
    public void setUp() {
        for (CityModel city : cities.getCityList()) cities.removeCity(city);
        cities.addCity(new CityModel("110105", "朝阳区", "北京市", "北京市"));
        cities.addCity(new CityModel("320102", "玄武区", "南京市", "江苏省"));
        ReportUtil.clearEvents();
    }

    /**
     * Throws if the row at that position is not laid out yet, so callers wait for the view holder
     * first.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCitiesWithWeatherFromOneRequest() throws Exception {
        BackendServer server = TestBackend.start();
        // The count is taken before opening, so exactly one more request proves that both cities'
        // weather came in one call.
        int before = server.hits("/api/weather/concerned");
        // The ad config is loaded first, so WEATHER_LOCATION has an ad list when the screen opens
        // and the ad container can become visible.
        WeatherAdManager.getInstance().requestAdConfig();
        waitUntil(() -> WeatherAdManager.getInstance().getAdListByPlot(AdConstants.AdPlot.WEATHER_LOCATION) != null);
        ConcernedCitiesActivity activity = Robolectric.buildActivity(ConcernedCitiesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.concerned_cities_view);
        // Waits for the weather of row 0, which starts with 晴, to show that the answer has been
        // bound.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && rowText(list, 0, R.id.tv_weather).startsWith("晴"));
        assertEquals(before + 1, server.hits("/api/weather/concerned"));
        assertEquals("朝阳区", rowText(list, 0, R.id.tv_city));
        assertEquals("-5°/2°", rowText(list, 0, R.id.tv_temperature));
        assertEquals("--", rowText(list, 1, R.id.tv_weather)); // no weather known for this district
        // The first 4003 event must carry event "3", and the add click below records action "61"
        // as the second.
        assertEquals("3", ReportUtil.getEvents("4003").get(0).get("event"));
        AdPersonalLayout ad = activity.findViewById(R.id.ad_layout);
        waitUntil(() -> ad.getCpcAdContainer().getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.vg_add).performClick(); // opens the city picker's route
        assertEquals("61", ReportUtil.getEvents("4003").get(1).get("action"));
        // The close button must finish the screen.
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeRemovesACityAndGoesBackToTheList() throws Exception {
        ConcernedCitiesActivity activity = Robolectric.buildActivity(ConcernedCitiesActivity.class).setup().get();
        // Entering edit mode records action "62" and hides the buttons and the normal list in
        // favour of the edit list.
        activity.findViewById(R.id.vg_edit).performClick();
        assertEquals("62", ReportUtil.getEvents("4003").get(1).get("action"));
        assertEquals(View.GONE, activity.findViewById(R.id.vg_btns).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.concerned_cities_view).getVisibility());
        RecyclerView editList = activity.findViewById(R.id.edit_concernedcityies_listview);
        waitUntil(() -> editList.findViewHolderForAdapterPosition(0) != null);
        // Deleting row 0 removes 朝阳区, so 玄武区 (320102) moves to index 0 and one city is left.
        editList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        assertEquals("320102", cities.getCityList().get(0).getDistrictCode());
        assertEquals(1, cities.getCityList().size());

        // Done must bring back the list and buttons, now rebuilt with the single remaining city.
        activity.findViewById(R.id.tv_done).performClick();
        RecyclerView list = activity.findViewById(R.id.concerned_cities_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vg_btns).getVisibility());
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("玄武区", rowText(list, 0, R.id.tv_city));
    }
}
