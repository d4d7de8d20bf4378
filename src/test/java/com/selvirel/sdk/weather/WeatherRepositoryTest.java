/*
 * Exercises the WeatherRepository singleton against the backend replacement and counts backend
 * hits to check its caching and request sharing. The fetch helper subscribes, waits and insists on
 * exactly one value followed by completion. The repository's cache lives for the whole run, so
 * each test uses a district code of its own.
 */
package com.selvirel.sdk.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvirel.TestBackend;
import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.subscribers.TestSubscriber;

/** The weather data API against the backend replacement (each test takes its own code). */
@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {

    /**
     * Kept so that tests can count requests per path.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private static WeatherInfo fetch(String code) throws InterruptedException {
        // test() subscribes at once, so the request starts here.
        TestSubscriber<WeatherInfo> subscriber = WeatherRepository.getInstance().fetchWeather(code).test();
        // Waits at most 10 seconds, so a stalled request fails the assertions below instead of
        // hanging the run.
        subscriber.await(10, TimeUnit.SECONDS);
        subscriber.assertNoErrors().assertValueCount(1).assertComplete();
        return subscriber.values().get(0);
    }

    @Test
    public void fetchesOneForecastAndAttachesSunAndAlmanacToItsDays() throws Exception {
        WeatherInfo info = fetch("110105");
        assertEquals("110105", info.getDistrictCode());
        assertNotNull(info.getNow());
        WeatherDay today = info.getTodayWeather();
        assertNotNull(today);
        // assertSame shows that today's day entry holds the very sun-info object the info exposes,
        // not a copy.
        assertSame(info.getTodaySunInfo(), today.getSunInfo());
        assertSame(info.getTodayChineseCalendar(), today.getChineseCalendar());
    }

    @Test
    public void freshCacheIsServedWithoutAnotherRequest() throws Exception {
        // The count is taken first because earlier tests in the run also hit this path.
        int before = server.hits("/api/weather");
        WeatherInfo first = fetch("310115");
        WeatherInfo second = fetch("310115");
        // The second fetch is served from the cache, so it yields the same instance as the first.
        assertSame(first, second);
        // at most one request: none when another test of the run left this code fresh in the cache
        assertTrue(server.hits("/api/weather") <= before + 1);
        // getCachedWeather reads the same cache entry that fetchWeather filled.
        assertSame(first, WeatherRepository.getInstance().getCachedWeather("310115"));
    }

    @Test
    public void simultaneousRequestsForOneCodeShareOneCall() throws Exception {
        int before = server.hits("/api/weather");
        // The second subscription starts while the first request may still be in flight, which is
        // the case where the two should share one call.
        TestSubscriber<WeatherInfo> a = WeatherRepository.getInstance().fetchWeather("440305").test();
        TestSubscriber<WeatherInfo> b = WeatherRepository.getInstance().fetchWeather("440305").test();
        a.await(10, TimeUnit.SECONDS);
        b.await(10, TimeUnit.SECONDS);
        a.assertValueCount(1);
        b.assertValueCount(1);
        // Both subscribers get the same instance, which shows they were served by one result.
        assertSame(a.values().get(0), b.values().get(0));
        // at most one request: none when another test of the run left this code fresh in the cache
        assertTrue(server.hits("/api/weather") <= before + 1);
    }

    @Test
    public void unknownCodeFailsWithMinusOne() throws Exception {
        // The backend has no data for this code.
        TestSubscriber<WeatherInfo> subscriber = WeatherRepository.getInstance().fetchWeather("999999").test();
        subscriber.await(10, TimeUnit.SECONDS);
        subscriber.assertError(QCodeException.class);
        QCodeException error = (QCodeException) subscriber.errors().get(0);
        // The failure is a QCodeException with code -1 and a message that begins with the
        // requested code.
        assertEquals(-1, error.getCode());
        assertEquals("999999城市码天气数据暂无", error.getMessage());
    }
}
