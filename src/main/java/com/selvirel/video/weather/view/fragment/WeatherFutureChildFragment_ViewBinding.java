/*
 * Binds six views of a WeatherFutureChildFragment by id into its fields, and clears them again on
 * unbind. The constructor must run on the UI thread before those fields are used, and unbind may
 * succeed only once per binding.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.view.widget.LunarView;
import com.selvirel.video.weather.view.widget.WeatherFuture24hPredictionView;
import com.selvirel.video.weather.view.widget.WeatherFutureGrid;
import com.selvirel.video.weather.view.widget.WeatherFutureSimpleHeadWeather;

public class WeatherFutureChildFragment_ViewBinding implements Unbinder {
  private WeatherFutureChildFragment target;

  @UiThread
  public WeatherFutureChildFragment_ViewBinding(WeatherFutureChildFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.weatherFuture24hPredictionView = Utils.findRequiredViewAsType(source, R.id.hour24view, "field 'weatherFuture24hPredictionView'", WeatherFuture24hPredictionView.class);
    target.headWeather = Utils.findRequiredViewAsType(source, R.id.head_weather, "field 'headWeather'", WeatherFutureSimpleHeadWeather.class);
    target.weatherFutureGrid = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'weatherFutureGrid'", WeatherFutureGrid.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", WeatherAppBarLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdView'", ImageStripeAdView.class);
    target.lunarView = Utils.findRequiredViewAsType(source, R.id.lunar_view, "field 'lunarView'", LunarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFutureChildFragment target = this.target;
    // A second unbind fails here; the target is dropped before its fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weatherFuture24hPredictionView = null;
    target.headWeather = null;
    target.weatherFutureGrid = null;
    target.mAppBarLayout = null;
    target.mAdView = null;
    target.lunarView = null;
  }
}
