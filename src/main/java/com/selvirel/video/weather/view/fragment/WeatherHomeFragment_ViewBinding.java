/*
 * Butter Knife binding that fills the fragment's five view fields from the inflated layout and
 * clears them again on unbind.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.widget.MainTabViewPager;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.widget.title.IWeatherTitleBar;

public class WeatherHomeFragment_ViewBinding implements Unbinder {
  private WeatherHomeFragment target;

  @UiThread
  public WeatherHomeFragment_ViewBinding(WeatherHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or holds a view of the wrong type, so every
    // one of these views must be in fragment_weather_home.
    target.mFlMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'mFlMainContainer'", FrameLayout.class);
    target.mIWeatherTitleBar = Utils.findRequiredViewAsType(source, R.id.viewTitleBar, "field 'mIWeatherTitleBar'", IWeatherTitleBar.class);
    target.mWeatherBg = Utils.findRequiredViewAsType(source, R.id.ivWeatherBg, "field 'mWeatherBg'", SimpleDraweeView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MainTabViewPager.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adLeftFloat, "field 'mAdView'", LeftFloatAdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherHomeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; after this point, code in the fragment that uses them
    // without a null check would fail.
    target.mFlMainContainer = null;
    target.mIWeatherTitleBar = null;
    target.mWeatherBg = null;
    target.viewPager = null;
    target.mAdView = null;
  }
}
