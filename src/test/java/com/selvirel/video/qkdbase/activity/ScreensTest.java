/*
 * Tests for three screens outside the main screen, with no shared base class. One test routes to
 * the web screen and builds the intent the router started. One toggles teen mode on and off. One
 * starts the empty service with a home-notice action and builds the notice screen that the service
 * opens.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.service.MainProcessEmptyService;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The web screen, the teen-mode screen, the home notice. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWebRouteLoadsItsUrlWithScriptsOnTheAppsOwnDomain() {
        // Router only records the start on the shadow application, so the intent is read back and
        // the activity is built from it.
        Router.build("qkan://app/web_activity").with("extra_web_url", "http://127.0.0.1:8765/h5/news/detail?content_id=7").go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8765/h5/news/detail?content_id=7", shadowOf(view).getLastLoadedUrl());
        // The page must load the given URL with JavaScript enabled.
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void theTeenModeScreenTurnsTeenModeOnAndOff() {
        AdolescentModelHomeActivity teen = Robolectric.buildActivity(AdolescentModelHomeActivity.class).setup().get();
        TextView toggle = teen.findViewById(com.selvirel.video.qkduser.R.id.adolescent_switch);
        // The first click turns teen mode on and changes the toggle's label; the second click
        // turns it off again.
        toggle.performClick();
        assertTrue(AdolescentModelManager.getInstance().isModelOn());
        assertEquals("关闭青少年模式", toggle.getText().toString());
        toggle.performClick();
        assertTrue(!AdolescentModelManager.getInstance().isModelOn());
    }

    @Test
    public void theHomeNoticeAlarmOpensTheNoticeWhereTheSystemAllowsIt() {
        // A current city is set first, since the notice screen reads it.
        WeatherCityManager.getInstance().setCurrentCity(new CityModel("100000", "无名区", "", ""));
        // Overlay drawing is allowed, so the service is permitted to open the notice screen.
        ShadowSettings.setCanDrawOverlays(true);
        // action_id 1 asks the service to open the home notice, as the started
        // AppHomeNotifyActivity shows.
        Robolectric.buildService(MainProcessEmptyService.class, new Intent().putExtra("action_id", 1))
                .create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppHomeNotifyActivity.class.getName(), opened.getComponent().getClassName());
        AppHomeNotifyActivity notice = Robolectric.buildActivity(AppHomeNotifyActivity.class, opened).setup().get();
        // The notice screen built from the service's intent shows the default weather prompt.
        assertEquals("打开天气，看看今天的天气吧", ((TextView) notice.findViewById(R.id.home_notify_weather)).getText().toString());
    }
}
