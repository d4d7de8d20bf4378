/*
 * Generic ConstraintLayout base for weather title bars. It holds the callback and the height that
 * subclasses compute, exposes itself as the title bar view, and can push a view down by the
 * status-bar height. initView is a hook called from the constructor.
 */
package com.selvirel.video.weather.widget.title;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import java.util.List;

public abstract class BaseWeatherTitleBar<T> extends ConstraintLayout implements IWeatherTitleBar<T> {

    /**
     * Fallback status-bar height, computed once when the class loads.
     */
    public static final int DP_20 = ScreenUtil.dp2px(20f);

    /**
     * Stays 0 until a subclass sets it; getViewHeight returns it as is.
     */
    protected int mRealHeight;

    protected TitleBarCallback mCallback;

    public BaseWeatherTitleBar(Context context) {
        this(context, null);
    }

    public BaseWeatherTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeatherTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs inside the superclass constructor chain, so an overriding initView executes before
        // the subclass's own field initialisers.
        initView();
    }

    protected void initView() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void initData(List<T> list) {
    }

    @Override
    public View getTitleBar() {
        return this;
    }

    public abstract View getBackView();

    @Override
    public void setCallback(TitleBarCallback callback) {
        mCallback = callback;
    }

    public int getViewHeight() {
        return mRealHeight;
    }

    /**
     * 设置View的marginTop为statusBar的高度
     */
    protected void setViewMarginTopStatusBarHeight(View view) {
        if (null == view) {
            return;
        }
        int topHeight = StatusBarUtil.getStatusBarHeight();
        // A non-positive status-bar height falls back to 20dp.
        if (topHeight <= 0) {
            topHeight = DP_20;
        }
        // Views whose params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // setLayoutParams is called only on a real change, since it requests a new layout.
            if (layoutParams.topMargin != topHeight) {
                layoutParams.topMargin = topHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
