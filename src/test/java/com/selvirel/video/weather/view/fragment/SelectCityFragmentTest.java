/*
 * Exercises the city picker screen with the test backend. Search by Chinese text or pinyin adds
 * cities in the order picked and refuses duplicates and a full list. With no cities followed,
 * opening the screen asks for location permission and tries to locate the first city through
 * LocationManager, falling back to a default district or asking the user to pick by hand. setUp
 * empties WeatherCityManager and clears events, so every test starts with no followed cities.
 */
package com.selvirel.video.weather.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvirel.TestBackend;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.activity.SelectCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import statistic.report.ReportUtil;

/** The city picker screen, its search, hot cities and first-city location. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityFragmentTest {

    private final WeatherCityManager cities = WeatherCityManager.getInstance();

    @Before
    public void setUp() {
        TestBackend.start();
        for (CityModel city : cities.getCityList()) cities.removeCity(city);
        ReportUtil.clearEvents();
    }

    /**
     * Polls up to 400 rounds, each running 20 ms of main-looper time and sleeping 20 ms of real
     * time. A condition still false then fails with an AssertionError. It checks before the first
     * round, so a condition already true costs nothing.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Types the key, then clicks the first result only once it shows exactly the expected
     * district. Matching the name keeps rows left from the previous search from being picked.
     */
    private static void searchAndPick(SelectCityActivity activity, String key, String district) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_search)).setText(key);
        RecyclerView results = activity.findViewById(R.id.vg_citylist);
        waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0
                && results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_district) != null
                && ((android.widget.TextView) results.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_district)).getText().toString().equals(district));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void searchPicksCitiesAndRefusesDuplicatesAndAFullList() throws Exception {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        searchAndPick(activity, "浦东", "浦东新区");
        searchAndPick(activity, "nanshan", "南山区");
        // Cities are kept in the order they were picked: 浦东新区 first, then 南山区.
        assertEquals("310115", cities.getCityList().get(0).getDistrictCode());
        assertEquals("440305", cities.getCityList().get(1).getDistrictCode());
        assertEquals("3", ReportUtil.getEvents("4003").get(0).get("event"));

        ViewGroup hotCities = activity.findViewById(R.id.gl_hot_cities);
        waitUntil(() -> hotCities.getChildCount() > 0);
        hotCities.getChildAt(1).performClick(); // 浦东新区, already followed
        assertEquals("城市已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cities.getCityList().size());

        // Seven cities added directly bring the list to nine. The next pick is then refused with
        // the limit toast, and the count stays at nine.
        for (String code : new String[]{"110101", "110102", "110105", "110106", "110108", "310101", "310104"}) {
            cities.addCity(new CityModel(code, code, "", ""));
        }
        searchAndPick(activity, "天河", "天河区");
        assertEquals("城市添加已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals(9, cities.getCityList().size());

        // Cancel must finish the screen and leave action "60" as the last 4003 event.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("60", ReportUtil.getEvents("4003").get(ReportUtil.getEvents("4003").size() - 1).get("action"));
    }

    /**
     * Grants both location permissions and enables the network provider on the shadow
     * LocationManager. It returns a Location for that provider so the test can feed a fix later.
     */
    private static Location grantAndEnableLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return new Location(LocationManager.NETWORK_PROVIDER);
    }

    private static void simulateFix(Location location, double lat, double lon) {
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time before it is delivered to the listeners the
        // screen registered.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    @Test
    public void firstCityIsLocatedAndSavedAsTheLocatedCity() throws Exception {
        Location fix = grantAndEnableLocation();
        // With permission granted, setup starts locating right away and shows the locating toast.
        Robolectric.buildActivity(SelectCityActivity.class).setup();
        assertTrue(ShadowToast.showedToast("定位中…"));
        simulateFix(fix, 22.54, 113.93); // Shenzhen, Nanshan
        waitUntil(() -> cities.hasCities());
        assertEquals("440305", cities.getCurrentCity().getDistrictCode());
        // The located district must also be recorded as the location city, not only as the current
        // one.
        assertTrue(cities.isLocationCity("440305"));
        waitUntil(() -> "定位成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPositionOutsideTheCityListFallsBackToTheDefaultCity() throws Exception {
        Location fix = grantAndEnableLocation();
        Robolectric.buildActivity(SelectCityActivity.class).setup();
        // A fix at 0,0 matches no listed district, so the screen falls back to 110105.
        simulateFix(fix, 0, 0);
        waitUntil(() -> cities.hasCities());
        assertEquals("110105", cities.getCurrentCity().getDistrictCode());
    }

    @Test
    public void noFixWithinThreeSecondsAsksToPickByHand() throws Exception {
        // No fix is ever simulated here, so only the screen's own timeout can end the locating.
        grantAndEnableLocation();
        Robolectric.buildActivity(SelectCityActivity.class).setup();
        waitUntil(() -> "定位失败，请手动选择城市".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cities.hasCities());
    }

    @Test
    public void deniedPermissionAsksToPickByHand() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // The screen asked for permission during setup; the test answers that same request code
        // with both permissions denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败，请手动选择城市", ShadowToast.getTextOfLatestToast());
        // After the refusal, tapping the location city must open a dialog.
        activity.findViewById(R.id.tv_location_city).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
