/*
 * Finds the fragment's six views by id under the given root and stores them in its fields;
 * unbind() clears them all. Each lookup requires the view to exist, and five of them also check
 * its class. A missing or mistyped view fails during construction with the field named in the
 * message. unbind() works only once: a second call throws, because target has already been set to
 * null.
 */
package com.selvirel.video.newsfeed.view.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.video.newsfeed.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

/**
 * The @BindView fields of NewsFeedFragment, as ButterKnife's processor writes them.
 */
public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  @UiThread
  public NewsFeedFragment_ViewBinding(NewsFeedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", FrescoRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The only lookup without a type check, so any View fits here.
    target.mNetErrorLayout = Utils.findRequiredView(source, R.id.netErrorLayout, "field 'mNetErrorLayout'");
    target.mFlNewsRecommend = Utils.findRequiredViewAsType(source, R.id.flNewsRecommend, "field 'mFlNewsRecommend'", ViewGroup.class);
    target.mLlReadMore = Utils.findRequiredViewAsType(source, R.id.llReadMore, "field 'mLlReadMore'", LinearLayout.class);
    target.mTvNetError = Utils.findRequiredViewAsType(source, R.id.tvNetError, "field 'mTvNetError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails at once instead of clearing
    // the fields again.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mNetErrorLayout = null;
    target.mFlNewsRecommend = null;
    target.mLlReadMore = null;
    target.mTvNetError = null;
  }
}
