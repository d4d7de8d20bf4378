package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.video.qkduser.R;

/**
 * ButterKnife binding of PersonFragment's own layout: the task list. The hour-task coin that
 * PersonFragment also names in @OnClick lives in the header, which is inflated separately (and
 * whose click PersonFragment sets itself), so it is not bound here.
 */
public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  @UiThread
  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.mLayoutPersonContent = Utils.findRequiredViewAsType(source, R.id.recycler_person_content, "field 'mLayoutPersonContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutPersonContent = null;
  }
}
