/*
 * Abstract home-screen title bar that sizes itself to the status bar plus a fixed bar height and
 * reports the new height to its callback. It registers with the app-bar scroll observable while
 * attached and wires avatar and back clicks. It shows the user's avatar according to login state,
 * opens the city-editing and personal pages with report events, and binds a dot page indicator to
 * a ViewPager. Subclasses supply the avatar, indicator and back views; any of them may be null,
 * and each use checks for that.
 */
package com.selvirel.video.weather.widget.title;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.util.ChangeSizeManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.widget.indicator.CircleNavigator;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;
import com.selvirel.video.qkdbase.widget.indicator.ViewPagerHelper;
import com.selvirel.video.weather.R;

import statistic.report.ReportUtil;

/**
 * 天气首页 title bar，头像、城市
 */
public abstract class BaseWeatherHomeTitleBar extends BaseWeatherTitleBar<CityModel> implements WeatherAppBarScrollObservable.HeaderScrollObserver, IWeatherHomeTitleBar<CityModel> {

    /**
     * Opens the personal page; the same route is used by toPersonalHome, but without the report
     * event.
     */
    protected View.OnClickListener mOnClickAvatarListener = view -> Router.build("qkan://app/person_more").go(getContext());

    /**
     * Last non-null city passed to updateCity.
     */
    protected CityModel mFocusCity;
    /**
     * Created once on the first attachIndicator and reused, so later calls only update its count.
     */
    protected CircleNavigator mCircleNavigator;

    public BaseWeatherHomeTitleBar(Context context) {
        this(context, null);
    }

    public BaseWeatherHomeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeatherHomeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every attach; setting a listener again replaces the old one, so repeated attaches do
     * not stack listeners.
     */
    protected void setListener() {
        SimpleDraweeView avatarView = getAvatarView();
        if (null != avatarView) {
            avatarView.setOnClickListener(mOnClickAvatarListener);
        }

        View backView = getBackView();
        if (null != backView) {
            // The callback is read at click time, so one set after attach still receives the back
            // click.
            backView.setOnClickListener(v -> {
                if (null != mCallback) {
                    mCallback.onClickBack();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int stateBarHeight = StatusBarUtil.getStatusBarHeight();
        // A non-positive StatusBarUtil.getStatusBarHeight() falls back to ScreenUtil.dp2px(20f).
        // ChangeSizeManager.getInstance().isLargeTextMode() then picks whether ScreenUtil.dp2px(54f) or
        // ScreenUtil.dp2px(44f) is added.
        stateBarHeight = stateBarHeight <= 0 ? ScreenUtil.dp2px(20f) : stateBarHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        mRealHeight = stateBarHeight + (ChangeSizeManager.getInstance().isLargeTextMode() ? ScreenUtil.dp2px(54f) : ScreenUtil.dp2px(44f));
        // Layout params and the callback are touched only when the height actually changes, which
        // avoids an extra layout pass and duplicate notifications.
        if (layoutParams.height != mRealHeight) {
            layoutParams.height = mRealHeight;
            setLayoutParams(layoutParams);
            if (null != mCallback) {
                mCallback.onViewHeightChange(mRealHeight);
            }
        }
        // The isRegistered check keeps repeated attaches from registering this bar twice; it is
        // removed again on detach.
        if (!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
        setListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void updateUser() {
        SimpleDraweeView view = getAvatarView();
        if (null != view) {
            // The user is read before the check. When AccountUtil.getInstance().isLogin() is false
            // it is not used and the default avatar is shown. Otherwise the default serves only as
            // the placeholder while the avatar URL loads.
            UserModel user = AccountUtil.getInstance().getUserModel();
            if (!AccountUtil.getInstance().isLogin()) {
                view.setImageResource(R.drawable.icon_avatar_default);
            } else {
                view.getHierarchy().setPlaceholderImage(R.drawable.icon_avatar_default);
                // Only reached when logged in, where the user model is used for its avatar URL.
                view.setImageURI(user.getAvatar());
            }
        }
    }

    @Override
    public void updateWeather() {

    }

    @Override
    public void toEditCity() {
        // Opens the concerned-cities page, skipping router interceptors, then sends report event
        // 4023 with type 0.
        Router.build("qkan://app/weather_activity_concernedcities").skipInterceptors().go(getContext());
        ReportUtil.create(4023).put("type", "0").put("action", "4").report();
    }

    @Override
    public void toPersonalHome() {
        Router.build("qkan://app/person_more").go(getContext());
        // Same report event as toEditCity, but with type 1.
        ReportUtil.create(4023).put("type", "1").put("action", "4").report();
    }

    @Override
    public void updateCity(CityModel city) {
        // A null city is ignored and the previous focus city is kept.
        if (null != city) {
            mFocusCity = city;
        }
    }

    @Override
    public void attachIndicator(ViewPager viewPager) {
        MagicIndicator magicIndicator = getIndicatorView();
        if (magicIndicator != null) {
            if (null == mCircleNavigator) {
                mCircleNavigator = new CircleNavigator(viewPager.getContext());
            }
            // With no adapter or zero pages, the count and visibility are left as they were, but
            // the navigator is still attached and bound below.
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                int oldCount = mCircleNavigator.getCircleCount();
                int newCount = viewPager.getAdapter().getCount();
                // requestLayout is needed only when the number of dots changes.
                boolean changed = oldCount != newCount;
                mCircleNavigator.setCircleCount(newCount);
                if (changed) {
                    mCircleNavigator.requestLayout();
                }
                mCircleNavigator.onPageSelected(viewPager.getCurrentItem());
                int count = viewPager.getAdapter().getCount();
                // A single page needs no indicator, so it is hidden.
                magicIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            }
            magicIndicator.setNavigator(mCircleNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            mCircleNavigator.notifyDataSetChanged();
        }
    }

    protected abstract SimpleDraweeView getAvatarView();
    protected abstract MagicIndicator getIndicatorView();
}
