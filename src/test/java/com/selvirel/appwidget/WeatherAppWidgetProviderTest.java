/*
 * Drives the widget provider under Robolectric against the backend replacement. Before each test,
 * setUp starts the backend, resets ClickUtil's static throttle and makes 朝阳区 the current city.
 * Widgets are created through ShadowAppWidgetManager, and runStartedService runs by hand the
 * service the provider asked for. Weather arrives off the main thread, so awaitTemp polls the
 * looper until the temperature text shows.
 */
package com.selvirel.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.TestBackend;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.observer.CityWeatherInfoObservable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import statistic.report.ReportUtil;

import java.time.Duration;

/** The placed widget (and the first one's enabling), filled and kept fresh by AppWidgetService from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAppWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    /**
     * Kept so tearDown can destroy the service; it stays null in tests that never run the service.
     */
    private ServiceController<AppWidgetService> service;

    @Before
    public void setUp() {
        // Points QHttp at the server; later calls reuse the same server and its port.
        TestBackend.start();
        // the clock starts anew in each test; the provider's update throttle is process-wide
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -500L);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget shows the current city, so every test starts from 110105.
        setCurrentCity(new CityModel("110105", "朝阳区", "北京市", "北京市"));
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    private static void setCurrentCity(CityModel city) {
        WeatherCityManager.getInstance().addCity(city);
        WeatherCityManager.getInstance().setCurrentCity(city);
    }

    /** Runs the service the provider started, as the system would. */
    private void runStartedService() {
        // getNextStartedService takes the intent off the list; if no service was started, this is
        // null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AppWidgetService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1 match a first start.
        service = Robolectric.buildService(AppWidgetService.class, intent).create().startCommand(0, 1);
    }

    private View awaitTemp(int widgetId, String temp) throws InterruptedException {
        // Up to 100 rounds: each advances the main looper 200 ms and sleeps 50 ms in real time so
        // background work can post its result, about 20 s of looper time in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View view = widgets.getViewFor(widgetId);
            // contentEquals compares the text as a CharSequence, so styled text still matches.
            if (temp.contentEquals(((TextView) view.findViewById(R.id.tv_temp)).getText())) return view;
            Thread.sleep(50);
        }
        throw new AssertionError("widget " + widgetId + " never showed " + temp);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheCurrentCitysWeatherAndVideos() throws Exception {
        int id = widgets.createWidget(WeatherAppWidgetProvider.class, R.layout.weather_app_widget);
        runStartedService();
        // The temperature, weather, AQI and wind expected here are the backend replacement's data
        // for 110105.
        View view = awaitTemp(id, "-2°");
        assertEquals("晴", text(view, R.id.tv_weather_des));
        assertEquals("AQI  180", text(view, R.id.tv_aqi));
        assertEquals("南风 1级", text(view, R.id.tv_wind_des));
        assertEquals("朝阳区", text(view, R.id.tv_location));
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_viewflipper).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_bg_small).getVisibility());
    }

    @Test
    public void weatherTheAppLoadsForTheCurrentCityReachesEveryPlacedWidget() throws Exception {
        // This is checked before any widget exists, so the next check shows that createWidgets is
        // what makes it true.
        assertFalse(WeatherWidgetManager.getInstance().hasExistingWidget(app));
        int[] ids = widgets.createWidgets(WeatherAppWidgetProvider.class, R.layout.weather_app_widget, 2);
        assertTrue(WeatherWidgetManager.getInstance().hasExistingWidget(app));
        runStartedService();
        setCurrentCity(new CityModel("310115", "浦东新区", "上海市", "上海市"));
        // blockingFirst fetches 310115 from the backend on this thread and hands the result to the
        // observable, as the app would after loading it.
        CityWeatherInfoObservable.getInstance().notifyWeatherChanged("310115",
                WeatherRepository.getInstance().fetchWeather("310115").blockingFirst());
        // Both placed widgets must switch to the new city's 7°.
        for (int id : ids) {
            assertEquals("阴", text(awaitTemp(id, "7°"), R.id.tv_weather_des));
        }
    }

    @Test
    public void firstPlacedWidgetEnablesThePinReceiverAndIsReported() {
        // Empties the queue so that get(0) is the event this test causes.
        ReportUtil.clearEvents();
        // Delivers the broadcast the system sends when the first widget is placed, without placing
        // one.
        new WeatherAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, AppWidgetBroadcastReceiver.class)));
        assertEquals("3", ReportUtil.getEvents("4070").get(0).get("action"));
        assertEquals(AppWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
