/*
 * Connects a FollowingAuthorsVideoListFragment to its inflated view. The constructor looks up the
 * required views by id, writes them into the fragment's fields and wires the close button to
 * onCloseClick. unbind later clears those fields and the listener, so the binding must be made
 * after the view exists and unbound only once.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;
import com.selvirel.video.qkdbase.widget.indicator.NoTouchHorizontalScrollView;
import com.selvirel.video.qkdbase.widget.viewpager.ViewPagerFixed;
import com.selvirel.video.qkdcontent.R;

/**
 * ButterKnife binding of the followed-authors pager: the pager, its dot indicator and the close
 * button.
 */
public class FollowingAuthorsVideoListFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null target marks the binding as already cleared.
   */
  private FollowingAuthorsVideoListFragment target;
  /**
   * Kept so unbind can take away the click listener it set.
   */
  private View viewClose;

  @UiThread
  public FollowingAuthorsVideoListFragment_ViewBinding(final FollowingAuthorsVideoListFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mViewPager'", ViewPagerFixed.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mIndicatorHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.indicator_scroll, "field 'mIndicatorHorizontalScrollView'", NoTouchHorizontalScrollView.class);
    viewClose = Utils.findRequiredView(source, R.id.iv_author_list_close, "method 'onCloseClick'");
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
    // quick double tap closes once.
    viewClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingAuthorsVideoListFragment target = this.target;
    // A second unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mIndicatorHorizontalScrollView = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
