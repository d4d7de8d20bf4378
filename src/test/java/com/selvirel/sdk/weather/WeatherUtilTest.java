/*
 * Checks WeatherUtil's table and band lookups at their edges, then the fields the weather model
 * derives from a forecast fetched from the backend replacement. The derived fields are relative
 * weekday labels, pollutant names and weekday names under a locale whose week starts on Monday. It
 * also checks how living suggestions are filtered when parsed with Gson. Only the two forecast
 * tests start the backend.
 */
package com.selvirel.sdk.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selvirel.sdk.R;
import com.selvirel.sdk.weather.model.ChineseCalendar;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherSuggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.selvirel.TestBackend;

/** Weather display helpers and the model rules they feed. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {

    @Test
    public void weatherCodeMapsToTextAndIconAndUnknownCodesFallBack() {
        assertEquals("晴", WeatherUtil.getWeatherCodeInfo(0).getDesc());
        assertEquals("小雨", WeatherUtil.getWeatherCodeInfo(13).getDesc());
        // Icon URLs are built on IMAGE_BASE_URL.
        assertTrue(WeatherUtil.getWeatherCodeInfo(13).getIcon().startsWith(WeatherUtil.IMAGE_BASE_URL));
        // Codes both above and below the known ones fall back to the same unknown entry.
        assertEquals("未知", WeatherUtil.getWeatherCodeInfo(39).getDesc());
        assertEquals("未知", WeatherUtil.getWeatherCodeInfo(-1).getDesc());
    }

    @Test
    public void aqiBandsGiveColourLevelAndAdviceOnTheSameEdges() {
        // 50 and 51 pin the edge of the first band: 50 is still in it and 51 is in the next.
        assertEquals(R.color.color_00c882, WeatherUtil.getAqiColor(50));
        assertEquals(R.color.color_F98D00, WeatherUtil.getAqiColor(51));
        // 100 is still in the second level and 151 is in the fourth, so each band includes its
        // upper edge; 150 stays in the third.
        assertEquals("良", WeatherUtil.getAqiLevel(100));
        assertEquals("轻度污染", WeatherUtil.getAqiLevel(150));
        assertEquals("中度污染", WeatherUtil.getAqiLevel(151));
        // 301 falls in the top band for colour, level and advice alike, so the three lookups share
        // their edges.
        assertEquals(R.color.color_303741, WeatherUtil.getAqiColor(301));
        assertEquals("严重污染", WeatherUtil.getAqiLevel(301));
        assertTrue(WeatherUtil.getAqiAdvice(301).startsWith("健康人群运动耐受力降低"));
    }

    @Test
    public void windSpeedMapsOntoHalfOpenScales() {
        // Half-open scales: 10.9 is scale 2 and 11 starts scale 3, so a lower edge belongs to its
        // scale and an upper edge does not.
        assertEquals(0, WeatherUtil.getWindScale(0.9f));
        assertEquals(2, WeatherUtil.getWindScale(10.9f));
        assertEquals(3, WeatherUtil.getWindScale(11f));
        assertEquals(18, WeatherUtil.getWindScale(220f));
    }

    @Test
    public void forecastDaysGetRelativeWeekdaysAndAirNamesItsPollutants() throws Exception {
        TestBackend.start();
        // The timeout makes blockingFirst fail after 10 seconds instead of blocking forever.
        WeatherInfo info = WeatherRepository.getInstance().fetchWeather("110105").timeout(10, TimeUnit.SECONDS).blockingFirst();
        // The forecast list starts the day before today: index 0 is yesterday, 1 today, 2
        // tomorrow, and from 5 on entries carry a weekday name.
        WeatherDay yesterday = info.getForecastDays().get(0);
        assertEquals("昨天", yesterday.getSmartWeek());
        assertTrue(yesterday.isPre());
        assertEquals("今天", info.getForecastDays().get(1).getSmartWeek());
        assertEquals("明天", info.getForecastDays().get(2).getSmartWeek());
        assertTrue(info.getForecastDays().get(5).getSmartWeek().startsWith("周"));
        WeatherAir air = info.getAir();
        assertEquals("细颗粒物", air.getComponents().get(0).getName());
        // The expected value uses integer division, so for example an AQI of 81 gives "40".
        assertEquals(String.valueOf(air.getAqi() / 2), air.getComponents().get(0).getValue());
    }

    @Test
    public void weekdayNamesHoldWhereTheWeekStartsOnMonday() throws Exception {
        Locale locale = Locale.getDefault();
        // Under this locale the week starts on Monday, so the labels must not depend on the
        // locale's first day of the week.
        Locale.setDefault(Locale.GERMANY);
        try {
            TestBackend.start();
            WeatherInfo info = WeatherRepository.getInstance().fetchWeather("110105").timeout(10, TimeUnit.SECONDS).blockingFirst();
            // entry 5 of each list is four days after today
            String weekday = WeatherDay.weeks[LocalDate.now().plusDays(4).getDayOfWeek().getValue()];
            assertEquals("周" + weekday, info.getForecastDays().get(5).getSmartWeek());
            // The air list and the almanac are expected to agree with the forecast list at the
            // same index; only the almanac uses a different prefix.
            assertEquals("周" + weekday, info.getAirDays().get(5).getSmartWeek());
            ChineseCalendar almanac = info.getChineseCalendar().get(5);
            assertEquals("星期" + weekday, almanac.getWeek());
        } finally {
            // Restores the locale so later tests in the same JVM do not run under the German
            // default.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void livingIndicesLeaveOutTheProvidersAdItemsFromTheFirstCall() {
        // Of the six entries, travel carries a type and sunscreen carries a jump_url, so those two
        // are the provider's ad items that get dropped, leaving 4.
        WeatherSuggestion suggestion = new Gson().fromJson("{\"dressing\": {}, \"uv\": {}, \"car_washing\": {},"
                + " \"travel\": {\"type\": 1}, \"sport\": {}, \"sunscreen\": {\"jump_url\": \"qkan://app/main\"}}", WeatherSuggestion.class);
        assertEquals(4, suggestion.getLivingSuggestions().size());
    }
}
