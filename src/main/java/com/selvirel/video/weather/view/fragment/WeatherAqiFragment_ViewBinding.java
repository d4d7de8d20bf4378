/*
 * Connects WeatherAqiFragment's view fields to views in its inflated layout and clears them again.
 * The constructor looks up each required view by id and type and assigns it to the fragment;
 * unbind nulls them all and marks the binding spent.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.widget.ActionBar;

public class WeatherAqiFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings were already cleared.
   */
  private WeatherAqiFragment target;

  @UiThread
  public WeatherAqiFragment_ViewBinding(WeatherAqiFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the quoted field name appears in that
    // error.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // The AsType variant also checks the view's class before assigning it.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'actionBar'", ActionBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FrescoRecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adLeftFloat, "field 'mAdView'", LeftFloatAdView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", WeatherAppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAqiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any second unbind call hits the exception above.
    this.target = null;

    // Nulled fields are what the fragment's null checks in getAppBarOffset, loadLeftFloatAd and
    // onHiddenChanged detect.
    target.root = null;
    target.actionBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.mAdView = null;
    target.appBarLayout = null;
  }
}
