package com.selvirel.video.weather.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.video.weather.view.fragment.WeatherFutureChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per forecast day of the 15-day tab, titled with its weekday and date. Each page gets
 * its day and the current air (whose publish time the page shows).
 */
public class WeatherFutureFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<WeatherDay> days = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private WeatherInfo weatherInfo;

    public WeatherFutureFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        days.clear();
        if (weatherInfo.getForecastDays() != null) {
            days.addAll(weatherInfo.getForecastDays());
        }
        notifyDataSetChanged();
    }

    /** The page shown at this position, or null when it is not made. */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        WeatherDay day = days.get(position);
        Bundle args = new Bundle();
        args.putSerializable(WeatherFutureChildFragment.weatherDayKey, day);
        args.putSerializable(WeatherFutureChildFragment.weatherAirKey, weatherInfo.getAir());
        WeatherFutureChildFragment fragment = new WeatherFutureChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // new data: every page is made again
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        WeatherDay day = days.get(position);
        return day.getSmartWeek() + "\n" + day.getDisplayDate();
    }
}
