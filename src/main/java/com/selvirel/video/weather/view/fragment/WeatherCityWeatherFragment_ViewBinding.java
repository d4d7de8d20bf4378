/*
 * Looks up four views of the fragment's layout (app bar, list, refresh layout and news container)
 * into the fragment's fields when constructed, and nulls them again on unbind. The constructor
 * needs the inflated layout's root as source, and unbind may run only once per instance.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;

/**
 * The @BindView fields of WeatherCityWeatherFragment, as ButterKnife's processor writes them.
 */
public class WeatherCityWeatherFragment_ViewBinding implements Unbinder {
  private WeatherCityWeatherFragment target;

  @UiThread
  public WeatherCityWeatherFragment_ViewBinding(WeatherCityWeatherFragment target, View source) {
    this.target = target;

    // Each lookup is a required one, cast to the field's type, so the layout must contain every
    // one of these ids with a matching view class.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", WeatherAppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNewsContainer = Utils.findRequiredViewAsType(source, R.id.newsContainer, "field 'mNewsContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherCityWeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNewsContainer = null;
  }
}
