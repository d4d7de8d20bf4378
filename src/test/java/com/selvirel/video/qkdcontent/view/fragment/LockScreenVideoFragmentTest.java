/*
 * Robolectric tests for the lock-screen video page: the screen-off broadcast that may open it, the
 * clock, date, weather and embedded feed it shows, and its home, phone and camera buttons. setUp
 * starts the test backend, empties the recorded report events, reopens butterknife's shared click
 * guard and replaces all saved weather cities with one current district, so the page's weather
 * line can be matched against that district's name. screenOff sends the broadcast, runs the main
 * looper so the receiver acts, and returns the activity the application started, or null if it
 * started none. Results are read from report events, SpUtil flags, toasts and intents captured by
 * the application and activity shadows.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import static com.selvirel.video.weather.view.fragment.SelectCityFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.selvirel.TestBackend;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import statistic.report.ReportUtil;

/** The lock-screen page, opened when the screen turns off, and its home, camera and phone. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenVideoFragmentTest {

    /**
     * Application context, fetched again in each setUp; the broadcasts are sent through it and the
     * permissions are granted on it.
     */
    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        ReportUtil.clearEvents();
        // butterknife's click guard is shared; a tap of an earlier test may have left it closed
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Cities saved by earlier tests are removed, so the one added next is the only city and
        // the current one.
        WeatherCityManager cities = WeatherCityManager.getInstance();
        for (CityModel city : cities.getCityList()) cities.removeCity(city);
        CityModel city = new CityModel("110105", "朝阳区", "北京市", "北京市");
        cities.addCity(city);
        cities.setCurrentCity(city);
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names some other kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The broadcast is handled on the main looper, so the looper is idled before the next started
     * activity is read; null means the page was not opened.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensThePageOnceADayWhenTheSettingsAllowIt() throws Exception {
        // A one-element array lets the callback set the flag, because a lambda can only capture
        // locals that are effectively final.
        boolean[] fetched = {false};
        // The config arrives asynchronously; waiting for its callback makes sure the switch values
        // the screen-off check reads are loaded before the first broadcast.
        AbTestManager.getInstance().fetchConfig(() -> fetched[0] = true);
        waitUntil(() -> fetched[0]);
        ShadowSettings.setCanDrawOverlays(true);
        // With the lock_screen preference off, no page opens even though overlays are allowed.
        SpUtil.putBoolean("lock_screen", false);
        assertNull(screenOff());
        SpUtil.putBoolean("lock_screen", true);
        // Once the preference is on, the first broadcast opens LockScreenVideoActivity.
        assertEquals(LockScreenVideoActivity.class.getName(), screenOff().getComponent().getClassName());
        assertNull(screenOff()); // the daily limit (lock_screen_switch 1) is reached
    }

    /**
     * Runs with a 360 by 720 dp screen configuration.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void pageShowsClockDateAndWeatherAndGoesHome() throws Exception {
        // Feed requests made so far are counted, so the later wait can only pass on a new request
        // made by this page.
        int feedPages = TestBackend.start().hits("/api/feed/list");
        LockScreenVideoActivity activity = Robolectric.buildActivity(LockScreenVideoActivity.class).setup().get();
        assertEquals(TimeStampUtils.getInstance().getTimeString(), text(activity, R.id.tv_time));
        // The description is filled in once the weather for the current city loads, so the test
        // waits for it to end with the district set up in setUp.
        waitUntil(() -> text(activity, R.id.tv_description).endsWith(" | 朝阳区"));
        assertEquals(TimeStampUtils.getInstance().getDateString(), text(activity, R.id.tv_date));
        assertFalse(text(activity, R.id.tv_temperature).isEmpty());
        // Showing the page sets the lock_screen_flag preference.
        assertTrue(SpUtil.getBoolean("lock_screen_flag", false));
        // The event at index 0 has action "0" and is recorded when the page shows; the home tap
        // adds index 1 with action "1". Both indexes rely on the list setUp emptied.
        assertEquals("0", ReportUtil.getEvents("lock_screen").get(0).get("action"));
        // The page is the activity's first fragment, and the feed is its child fragment in
        // newsContainer.
        LockScreenVideoFragment page = (LockScreenVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.newsContainer) instanceof NewsFeedFragment);
        waitUntil(() -> TestBackend.start().hits("/api/feed/list") > feedPages); // the embedded feed loads

        activity.findViewById(R.id.tv_home).performClick();
        assertEquals("1", ReportUtil.getEvents("lock_screen").get(1).get("action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraAsksForItsPermissionsAndPhoneOpensTheDialer() {
        LockScreenVideoActivity activity = Robolectric.buildActivity(LockScreenVideoActivity.class).setup().get();
        activity.findViewById(R.id.iv_phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // butterknife's click guard closes on a tap and reopens through a post to the main thread,
        // so the looper is idled before the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_camera).performClick();
        // Robolectric records a runtime permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both results are denied, which makes the page show its refusal toast instead of opening
        // the camera.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("拍照或存储权限被拒绝！", ShadowToast.getTextOfLatestToast());
        // Reopens the click guard after the camera tap before it is tapped again.
        shadowOf(Looper.getMainLooper()).idle();

        // Once both permissions are granted, the tap skips the request and starts the
        // image-capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
