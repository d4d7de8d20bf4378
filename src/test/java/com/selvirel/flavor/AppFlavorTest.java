/*
 * Checks the flavor object the Application sets up under Robolectric: the server-driven bottom
 * tabs, which permissions get an explanation, the product flags, the dark window theme, city
 * loading and the exit dialog that carries an ad. The tab and exit-dialog tests call
 * ServerConfigs.fetch first, because both read configs that only arrive from the backend
 * replacement. The flavor, the city manager and the ad manager are all singletons, so every test
 * works on the same instances.
 */
package com.selvirel.flavor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;

import com.selvirel.flavor.exit.ExitInterceptAdDialog;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.qkdbase.ServerConfigs;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The weather flavor as the Application creates it. */
@RunWith(RobolectricTestRunner.class)
public class AppFlavorTest {

    /**
     * Taken from getInstance rather than constructed, so the tests see the instance the
     * Application installed; the second test asserts it is the weather AppFlavor.
     */
    private final BaseAppFlavor flavor = BaseAppFlavor.getInstance();

    @Test
    public void serverTabListMapsCategoriesToRoutesAndPersonIsTheTaskCenter() throws InterruptedException {
        // The tab provider builds its list from the fetched bottom-tab config, and fetch polls up
        // to 200 times at 50 ms for that config to arrive.
        ServerConfigs.fetch();
        List<String> tabs = new ArrayList<>();
        for (CustomBottomTab tab : flavor.getBottomTabProvider().provideTabs()) {
            // Joining the category and the unselected label with a space gives one string per tab,
            // so a single comparison checks both the route and the label.
            tabs.add(tab.getCategory() + " " + tab.getUnSelectedText());
        }
        // Comparing the whole list string checks the order and the count of tabs as well as their
        // contents.
        assertEquals("[weather_home 综合预报, weather_more 15天预报, aqi 空气质量, video 精彩视频, person 福利]", tabs.toString());
        assertEquals("weather_home", flavor.getBottomTabProvider().defaultTabCategory());
    }

    @Test
    public void locationPermissionIsExplainedAndScreensAreDark() {
        assertTrue(flavor instanceof AppFlavor);
        // Only some permissions are explained: fine location gets a description with a title,
        // while camera gets null.
        assertEquals("开启定位权限", flavor.getPermissionDesc(Collections.singletonList(Manifest.permission.ACCESS_FINE_LOCATION), 1).getTitle());
        assertNull(flavor.getPermissionDesc(Collections.singletonList(Manifest.permission.CAMERA), 1));
        assertTrue(ProductUtil.isSxcweatherApp() && ProductUtil.isCoinTaskBubbleEnabled());
        assertEquals("sxc", ProductUtil.getChannelTag(true));
        assertEquals("YOUR_PRODUCT_ID_WEATHER", ProductUtil.getProductId());

        // Only create() is run, which is enough to apply the activity's theme without starting or
        // resuming it.
        JumpVideoFeedTransitionActivity screen = Robolectric.buildActivity(JumpVideoFeedTransitionActivity.class).create().get();
        TypedValue background = new TypedValue();
        // Passing true makes resolveAttribute follow the colour reference, so background.data
        // holds the colour value that getColor returns.
        screen.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(screen.getColor(R.color.weather_theme_dark_bg), background.data);
    }

    @Test
    public void citiesAreLoadedFromTheDevice() {
        // The city is saved before the load so the test can show that loadCityData keeps what the
        // device already holds.
        WeatherCityManager.getInstance().addCity(new CityModel("110105", "北京", "北京", "朝阳区"));
        WeatherCityManager.getInstance().removeCity(new CityModel("310115", "", "", ""));
        flavor.loadCityData();
        // The probe has empty names and only the code, so this check passes only if CityModel
        // equality matches on the code.
        assertTrue(WeatherCityManager.getInstance().getCityList().contains(new CityModel("110105", "", "", "")));
    }

    @Test
    public void exitDialogCarriesThePreloadedAdWhenTheServerEnablesIt() throws InterruptedException {
        ServerConfigs.fetch();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Preloads the exit ad into the manager before the dialog is shown, so the dialog has an
        // ad to carry.
        WeatherAdManager.getInstance().showExitInterceptAd(screen);
        flavor.showExitDialog(screen);
        // getLatestDialog returns the last dialog shown, which is the one showExitDialog opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitInterceptAdDialog);
        assertTrue(dialog.isShowing());
        // The ad's layout shares the dialog window's decor view as its root, which shows the ad is
        // placed inside this dialog.
        assertSame(dialog.getWindow().getDecorView(), WeatherAdManager.getInstance().getPersonalLayout().getRootView());
    }
}
