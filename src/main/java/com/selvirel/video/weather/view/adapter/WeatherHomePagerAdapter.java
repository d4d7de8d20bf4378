/*
 * Shows one weather page per followed city in a pager and keeps the city list and a cache of page
 * fragments in step. The cache maps district code to fragment, so getItem reuses a page's fragment
 * until destroyItem or removeCity evicts it. addCity and removeCity change the list and call
 * notifyDataSetChanged. getItemPosition then makes the pager rebuild every page from the new list.
 * The constructor keeps the caller's list itself, not a copy, so changes made here show up through
 * getCities and in the caller's list.
 */
package com.selvirel.video.weather.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.view.fragment.WeatherCityWeatherFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherHomePagerAdapter extends FragmentStatePagerAdapter {

    private List<CityModel> cities;

    /**
     * Keyed by CityModel.districtCode, so two cities with the same district code would share one
     * fragment.
     */
    private Map<String, Fragment> fragments;

    public WeatherHomePagerAdapter(FragmentManager fragmentManager, List<CityModel> cities) {
        super(fragmentManager);
        // A null list becomes an empty ArrayList so addCity can append. A list passed in must
        // accept add and remove, since addCity and removeCity change it in place.
        this.cities = cities == null ? new ArrayList<>() : cities;
        fragments = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        CityModel city = cities.get(position);
        Fragment fragment = fragments.get(city.districtCode);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // The fragment gets its CityModel as a Serializable under the key "city".
            bundle.putSerializable("city", city);
            fragment = WeatherCityWeatherFragment.newInstance(bundle);
            fragments.put(city.districtCode, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Evict from the cache first so the next getItem for this city builds a new fragment
        // instead of reusing the one being destroyed.
        removeFragment(object);
        super.destroyItem(container, position, object);
    }

    private void removeFragment(Object fragment) {
        // Found by instance, not by position: after a city is removed, pages are destroyed at
        // their old positions, which can name other cities in the shortened list.
        if (fragments == null) {
            return;
        }
        fragments.values().remove(fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page has changed. On each notifyDataSetChanged
        // all pages are destroyed and rebuilt from the current list, so no page keeps showing a
        // city that has moved or been removed.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public boolean addCity(CityModel city) {
        // Duplicates are judged by List.contains, which uses CityModel.equals. A duplicate returns
        // false without notifying the pager.
        if (getCount() > 0 && containsCity(city)) {
            return false;
        }
        cities.add(city);
        notifyDataSetChanged();
        return true;
    }

    public boolean removeCity(CityModel city) {
        if (containsCity(city)) {
            cities.remove(city);
            // Drops the cached fragment as well, so adding the city again builds a new one.
            fragments.remove(city.districtCode);
            notifyDataSetChanged();
            return  true;
        }
        return false;
    }

    public boolean containsCity(CityModel city) {
        return cities != null && cities.contains(city);
    }

    public List<CityModel> getCities() {
        return cities;
    }

    public CityModel getCity(int index) {
        if (cities != null && index >= 0 && index < cities.size()) {
            return cities.get(index);
        }
        return null;
    }

    /**
     * Empties only the fragment cache. The city list and the pages the pager already holds stay as
     * they are.
     */
    public void clearFragments() {
        if (fragments != null) {
            fragments.clear();
        }
    }
}
