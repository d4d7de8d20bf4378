/*
 * Looks up the fragment's ad layout into its field when constructed and nulls that field on
 * unbind; each instance can be unbound only once.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.weather.R;

/**
 * ButterKnife binding of the fragment's ad slot.
 */
public class ConcernCitiesFragment_ViewBinding implements Unbinder {
  private ConcernCitiesFragment target;

  @UiThread
  public ConcernCitiesFragment_ViewBinding(ConcernCitiesFragment target, View source) {
    this.target = target;
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdView'", AdPersonalLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcernCitiesFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAdView = null;
  }
}
