/*
 * ButterKnife binding for LockScreenVideoFragment. The constructor looks up each required view in
 * the inflated layout and stores it in the fragment's fields. It also wires click listeners that
 * call the fragment's handlers: the home text and home icon both call onHomeClick, and the phone
 * and camera icons call their own methods. unbind reverses all of this and may run only once after
 * the constructor.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.qkdcontent.R;

public class LockScreenVideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses it to detect a second call.
     */
    private LockScreenVideoFragment target;

    /**
     * Clickable views kept so unbind can remove their listeners. Phone and camera have no field in
     * the fragment, so these are their only references.
     */
    private View viewIvCamera;
    private View viewTvHome;
    private View viewIvHome;
    private View viewIvPhone;

    @UiThread
    public LockScreenVideoFragment_ViewBinding(final LockScreenVideoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted description goes into that error message.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mNewsContainer = Utils.findRequiredViewAsType(source, R.id.newsContainer, "field 'mNewsContainer'", FrameLayout.class);
        target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTvTemperature'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        // The home views are looked up once, then cast for the field and also used as click
        // sources.
        view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onHomeClick'");
        target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", TextView.class);
        viewTvHome = view;
        // ButterKnife's debouncing listener ignores clicks that arrive again before the main
        // thread re-enables it, so rapid taps reach onHomeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home, "field 'mIvHome' and method 'onHomeClick'");
        target.mIvHome = Utils.castView(view, R.id.iv_home, "field 'mIvHome'", ImageView.class);
        viewIvHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeClick(v);
            }
        });
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdView'", AdPersonalLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_phone, "method 'onPhoneClick'");
        viewIvPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onCameraClick'");
        viewIvCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulls target before clearing fields, so any later unbind fails with the exception
        // instead of acting twice.
        LockScreenVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the view fields is what lets the fragment's null checks in showWeather and
        // loadAd skip work once the view is gone.
        target.mAppBarLayout = null;
        target.mNewsContainer = null;
        target.mSdvBg = null;
        target.mTvTime = null;
        target.mTvTemperature = null;
        target.mTvDate = null;
        target.mTvDescription = null;
        target.mTvHome = null;
        target.mIvHome = null;
        target.mAdView = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // callbacks.
        viewTvHome.setOnClickListener(null);
        viewTvHome = null;
        viewIvHome.setOnClickListener(null);
        viewIvHome = null;
        viewIvPhone.setOnClickListener(null);
        viewIvPhone = null;
        viewIvCamera.setOnClickListener(null);
        viewIvCamera = null;
    }
}
