package com.selvirel.video.weather.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.qkdbase.activity.MainScreenTestBase;
import com.selvirel.video.weather.appbar.Behavior;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.adapter.WeatherHomePagerAdapter;

import org.junit.Before;

/** The main screen with two followed cities (朝阳区 first), and the weather pages' parts. */
public abstract class WeatherPagesTestBase extends MainScreenTestBase {

    static final CityModel CHAOYANG = new CityModel("110105", "朝阳区", "北京市", "北京市");
    static final CityModel PUDONG = new CityModel("310115", "浦东新区", "上海市", "上海市");

    protected final WeatherCityManager cities = WeatherCityManager.getInstance();

    @Before
    public void followCities() {
        WeatherCityManager.initCities();
        cities.addCity(CHAOYANG);
        cities.addCity(PUDONG);
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The weather home's page on screen, once its weather is shown. */
    WeatherCityWeatherFragment cityPage() {
        WeatherHomeFragment home = tab(WeatherHomeFragment.class);
        WeatherCityWeatherFragment page = (WeatherCityWeatherFragment)
                ((WeatherHomePagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
        waitUntil(() -> page.mRecyclerView.getAdapter().getItemCount() == 8);
        return page;
    }

    /** The view of this class inside root (the first one met). */
    static <T extends View> T card(View root, Class<T> type) {
        T found = find(root, type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void collapse(WeatherAppBarLayout appBar) {
        Behavior behavior = (Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        behavior.collapse((CoordinatorLayout) appBar.getParent(), appBar);
        idle(800);
    }

    /** Delivers the main screen intent the app started last (RouterUtil.startMain). */
    Intent deliverStartedMain() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller.newIntent(intent);
        idle(500);
        return intent;
    }
}
