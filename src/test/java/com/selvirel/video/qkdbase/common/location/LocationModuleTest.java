/*
 * Drives the location module under Robolectric by planting a network-provider fix as the shadowed
 * LocationManager's last known location and then calling startLocation. It checks which followed
 * city the city manager marks as the located one. The test clears and refills the shared city list
 * and enables the network provider. It then tries once without coarse location permission, grants
 * the permission, and moves the fix from one followed city's position to the other's.
 */
package com.selvirel.video.qkdbase.common.location;

import static com.selvirel.video.weather.view.fragment.SelectCityFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With cities followed, locating marks the followed city the device is in, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    /**
     * Plants the fix before startLocation runs, so the module has a last known network location to
     * read; the fix carries the current time.
     */
    private static void locateAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        LocationModule.getInstance().startLocation(app);
    }

    @Test
    public void theFollowedCityAtThePositionBecomesTheLocatedOne() throws Exception {
        WeatherCityManager cities = WeatherCityManager.getInstance();
        // The city manager is a singleton that can still hold cities from earlier tests; removing
        // each one first lets the final size check count only the two added below.
        for (CityModel city : cities.getCityList()) cities.removeCity(city);
        cities.addCity(new CityModel("110105", "朝阳区", "北京市", "北京市"));
        cities.addCity(new CityModel("440305", "南山区", "深圳市", "广东省"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // With no permission granted there is no mark to wait for, so a fixed sleep gives the
        // module time to act before the check that nothing was marked.
        locateAt(22.54, 113.93); // no permission: nothing happens
        Thread.sleep(300);
        assertFalse(cities.isLocationCity("440305"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locateAt(22.54, 113.93);
        // waitUntil polls the condition, because the mark is not set by the time startLocation
        // returns.
        waitUntil(() -> cities.isLocationCity("440305"));
        locateAt(39.92, 116.49);
        waitUntil(() -> cities.isLocationCity("110105"));
        // Moving the fix to the other followed city must move the mark rather than add a second
        // one, and locating must neither add nor drop followed cities.
        assertFalse(cities.isLocationCity("440305"));
        assertEquals(2, cities.getCityList().size());
    }
}
