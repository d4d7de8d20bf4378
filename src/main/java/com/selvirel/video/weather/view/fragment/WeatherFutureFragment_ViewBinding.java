/*
 * Binds the eight view fields of WeatherFutureFragment from an inflated view in its constructor
 * and clears them in unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails
 * with an exception if an id is missing or the view has the wrong type. After unbind, the
 * fragment's null checks on these fields are what keep late callbacks from touching views.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.appbar.AppbarViewPager;
import com.selvirel.video.weather.view.widget.viewpagerindicator.WeatherFutureTabPageIndicator;

public class WeatherFutureFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private WeatherFutureFragment target;

  @UiThread
  public WeatherFutureFragment_ViewBinding(WeatherFutureFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message if this view cannot be found.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", AppbarViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", WeatherFutureTabPageIndicator.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adLeftFloat, "field 'mAdView'", LeftFloatAdView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", SimpleDraweeView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFutureFragment target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ivBack = null;
    target.viewPager = null;
    target.indicator = null;
    target.refreshLayout = null;
    target.mAdView = null;
    target.iv_bg = null;
    target.iv_location = null;
  }
}
