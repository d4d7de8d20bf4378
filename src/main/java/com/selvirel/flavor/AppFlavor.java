/*
 * The weather app's variant of BaseAppFlavor. It supplies the bottom-tab provider and click
 * listener, a location-specific permission explanation and the theme for each activity. It also
 * supplies the weather hooks for loading cities, setting up, preloading and releasing ads, and
 * showing the exit dialog. loadCityData and initAdManager run the base version first and then the
 * weather manager, while initManagers and the remaining overrides do not call the base version.
 */
package com.selvirel.flavor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.selvirel.flavor.bottombar.BottomTabProvider;
import com.selvirel.flavor.bottomtab.BottomTabClickListener;
import com.selvirel.flavor.exit.ExitInterceptAdDialog;
import com.selvirel.video.qkdbase.dialog.ExitInterceptDialog;
import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.user.model.AdExitIntercept;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.util.List;

public class AppFlavor extends BaseAppFlavor {

    private static final String themeSpKey = "sp_app_theme_weather";

    @Override
    protected void registerTabs() {
        registerBottomTabProvider(new BottomTabProvider());
        registerBottomTabClickListener(new BottomTabClickListener());
    }

    @Nullable
    @Override
    public PermissionManager.PermissionDesc getPermissionDesc(List<String> permissions, int requestCode) {
        // The custom text is used when the list holds either location permission, even alongside
        // other permissions; a null list, or one with neither, falls back to the base description.
        if (permissions == null || (!permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                && !permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
            return super.getPermissionDesc(permissions, requestCode);
        }
        return new PermissionManager.PermissionDesc()
                .setTitle("开启定位权限")
                .setContent("用于获取当前位置天气信息")
                .setButtonText("去开启")
                .setIcon(R.drawable.icon_permission_location);
    }

    @Override
    public int getThemeRes(Activity activity) {
        // An activity whose simple name contains LockScreenVideoActivity always gets the light
        // theme; otherwise ProductUtil.isSxcweatherApp selects dark, and any other app gets light.
        return activity.getClass().getSimpleName().contains("LockScreenVideoActivity") ? R.style.Weather_Light :
                ProductUtil.isSxcweatherApp() ? R.style.Weather_Dark : R.style.Weather_Light;
    }

    @Override
    public void loadCityData() {
        super.loadCityData();
        WeatherCityManager.initCities();
    }

    @Override
    public void initAdManager() {
        super.initAdManager();
        WeatherAdManager.getInstance().init();
    }

    @Override
    public void initManagers(Context context) {
        // Ad preloading comes before the ad resource preload, followed by the red-dot refresh.
        WeatherAdManager.getInstance().preloadAds(context);
        WeatherAdManager.getInstance().preloadAdResources(context);
        RedDotManager.getInstance().refreshPopDot();
    }

    @Override
    public void showExitDialog(Context context) {
        AdExitIntercept adInfo = AdMenusConfig.getInstance().getAdExitIntercept();
        // The ad dialog needs an Activity, so a non-Activity context falls back to the plain
        // dialog even when the ad config is enabled.
        if (adInfo != null && adInfo.isEnable() && context instanceof Activity) {
            DialogManager.showDialog(context, new ExitInterceptAdDialog((Activity) context));
        } else {
            DialogManager.showDialog(context, new ExitInterceptDialog(context));
        }
    }

    @Override
    public void releaseAds() {
        WeatherAdManager.getInstance().release();
    }

}
