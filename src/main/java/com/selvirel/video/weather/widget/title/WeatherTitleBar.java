/*
 * Title bar of the weather home page, showing the focused city, a location icon, an avatar, an ad
 * menu and a circle page indicator. While attached, it listens to the app-bar scroll observable.
 * onHeaderBgScrollProgress turns the header offset into a 0–1 progress over the last 80dp before
 * full collapse; that progress fades in a background image and darkens the text and icons.
 * onHeaderScrollOffset switches between two cached ConstraintSets with an animated transition when
 * the header fully collapses or leaves that state, hides or shows the bottom bar, and tells the
 * callback.
 */
package com.selvirel.video.weather.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.indicator.CircleNavigator;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;
import com.selvirel.video.qkdbase.widget.indicator.ViewPagerHelper;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.util.List;

import statistic.report.ReportUtil;

public class WeatherTitleBar extends ConstraintLayout implements WeatherAppBarScrollObservable.HeaderScrollObserver, IWeatherTitleBar<CityModel> {

    private TextView mTvPosition, mTvTitle;
    private ImageView mIvPlus, mIvBack, mIvLocationCity;
    private SimpleDraweeView mAvatar, mAdView, mTitleBg;
    private MagicIndicator mViewIndicator;
    private CircleNavigator mCircleNavigator;
    private TitleBarCallback mCallback;
    /**
     * Starting at -1, which clamping can never produce, makes the first updateBackgroundColor call
     * always apply.
     */
    private float mColorChangeProgress = -1.0f;
    /**
     * The gradient runs over this distance, ending where the header is fully collapsed.
     */
    public static final int DEFAULT_GRADIENT_DISTANCE = ScreenUtil.dp2px(80.0F);
    private View mTitleDivide;
    private ConstraintSet mShowTitleSet, mOriginSet;
    private ConstraintLayout mSceneRoot;
    private TransitionSet mTitleTransition;
    private CityModel mFocusCity;
    /**
     * Is true while the show-title layout is applied, so repeated offset events at full collapse
     * do not restart the transition.
     */
    private boolean showingTitle;

    public WeatherTitleBar(Context context) {
        this(context, null);
    }

    public WeatherTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.weather_view_weather_titlebar, this);
        mTvPosition = findViewById(R.id.tvPosition);
        mIvLocationCity = findViewById(R.id.ivDefaultCity);
        mViewIndicator = findViewById(R.id.viewIndicator);
        mAvatar = findViewById(R.id.ivAvatar);
        mAdView = findViewById(R.id.ivAdMenu);
        mTitleBg = findViewById(R.id.ivTitleBg);
        mIvPlus = findViewById(R.id.ivPlus);
        mTitleDivide = findViewById(R.id.viewDivide);
        mTvTitle = findViewById(R.id.tvTitle);
        mIvBack = findViewById(R.id.ivBack);
        // initUserData sets an avatar listener that setListener then replaces, so the listener
        // that also sends a report is the one that stays.
        initUserData();
        setListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int top = StatusBarUtil.getStatusBarHeight();
        if (top <= 0) {
            top = ScreenUtil.dp2px(20.0F);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: a 60px status bar plus 44dp at density 3 (132px) gives a height of 192px. When
        // the status bar height is unknown, 20dp is used instead.
        layoutParams.height = top + ScreenUtil.dp2px(44.0F);
        setLayoutParams(layoutParams);
        // The check keeps the singleton observable from holding this view twice after a detach and
        // re-attach.
        if (!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the singleton from driving a view that is off screen.
        if (WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
    }

    private void setListener() {
        mTvPosition.setOnClickListener(v -> {
            toEditCity();
        });
        mIvPlus.setOnClickListener(v -> {
            toEditCity();
        });
        mAvatar.setOnClickListener(v -> {
            toPersonalHome();
        });
        mIvBack.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClickBack();
            }
        });
    }

    @Override
    public void initData(List<CityModel> cities) {
        if (cities == null) {
            return;
        }
        // Only a non-null list matters here. Its contents are not read; it just triggers placing
        // the top line below the status bar.
        setTopLineTop(this);
    }

    private void setTopLineTop(View root) {
        if (root == null) {
            return;
        }
        int top = StatusBarUtil.getStatusBarHeight();
        View topLine = root.findViewById(R.id.viewTopLine);
        // When the status bar height is 0 or less, the layout's own margin is kept. The params are
        // reset only when the margin differs, which avoids an extra layout pass.
        if (top > 0 && topLine != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) topLine.getLayoutParams();
            if (layoutParams.topMargin != top) {
                layoutParams.topMargin = top;
                topLine.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void updateCity(CityModel city) {
        if (city == null) {
            return;
        }
        mFocusCity = city;
        updateView(city);
    }

    private void updateView(CityModel cityModel) {
        // The location icon is shown only when this city's district code is the location city's.
        mIvLocationCity.setVisibility(WeatherCityManager.getInstance().isLocationCity(cityModel.districtCode) ? VISIBLE : GONE);
        mTvPosition.setText(cityModel.getDisplayLocation());
        mTvPosition.requestFocus();
    }

    @Override
    public void updatePersonalAvatar() {
    }

    @Override
    public void toEditCity() {
        Router.build("qkan://app/weather_activity_concernedcities").skipInterceptors().go(getContext());
        ReportUtil.create(4023).put("type","0").put("action", "4").report();
    }

    @Override
    public void toPersonalHome() {
        Router.build("qkan://app/person_more").go(getContext());
        ReportUtil.create(4023).put("type","1").put("action", "4").report();
    }

    @Override
    public void attachIndicator(ViewPager viewPager) {
        if (mCircleNavigator == null) {
            mCircleNavigator = new CircleNavigator(viewPager.getContext());
        }
        // The circle count is updated only when the adapter has pages; otherwise the navigator
        // keeps its last count.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            int count = viewPager.getAdapter().getCount();
            // Relayout is requested only when the number of circles changed.
            boolean countChanged = mCircleNavigator.getCircleCount() != count;
            mCircleNavigator.setCircleCount(count);
            if (countChanged) {
                mCircleNavigator.requestLayout();
            }
            mCircleNavigator.onPageSelected(viewPager.getCurrentItem());
            // A single page hides the dots.
            mCircleNavigator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        }
        mViewIndicator.setNavigator(mCircleNavigator);
        ViewPagerHelper.bind(mViewIndicator, viewPager);
        mCircleNavigator.notifyDataSetChanged();
    }


    private void initUserData() {
        // This listener is replaced by setListener right after initView calls this method.
        mAvatar.setOnClickListener(v -> {
            Router.build("qkan://app/person_more").go(getContext());
        });
        updateUser();
    }

    @Override
    public void updateUser() {
        if (mAvatar == null) {
            return;
        }
        UserModel user = AccountUtil.getInstance().getUserModel();
        // A logged-out user gets the default drawable, and a logged-in user gets the avatar URI
        // from the account's user model.
        if (!AccountUtil.getInstance().isLogin()) {
            mAvatar.setImageResource(R.drawable.icon_avatar_default);
        } else {
            mAvatar.setImageURI(user.getAvatar());
        }
    }

    @Override
    public void initAd() {
        // The cast expects this view to have been inflated with an Activity context.
        WeatherAdManager.getInstance().bindWeatherTopAdMenu((Activity) getContext(), mAdView);
    }

    @Override
    public void setCallback(TitleBarCallback callback) {
        // A null callback is ignored, so a callback once set cannot be cleared through this
        // method.
        if (callback == null) {
            return;
        }
        mCallback = callback;
    }

    @Override
    public void updateBackgroundColor(float progress) {
        // The cache check uses the raw value before clamping. A repeated 1.5 is stored as 1.0, so
        // it does not match and recomputes every time.
        if (mColorChangeProgress == progress) {
            return;
        }
        float realProgress = MathUtils.clamp(progress, 0.0f, 1.0f);
        mColorChangeProgress = realProgress;
        mTitleBg.setAlpha(realProgress);
        // The gray level falls from 255 (white) at progress 0 to 0 (black) at progress 1. For
        // example, 0.5 gives 127.
        int c = (int) (255 * (1.0f - realProgress));
        int color = Color.argb(255, c, c, c);
        mTvPosition.setTextColor(color);
        mIvPlus.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The divider shows only at exactly full progress.
        mTitleDivide.setVisibility(realProgress == 1.0f ? VISIBLE : GONE);
        updateIndicatorColor(realProgress);
        updateLocationColor(realProgress);
    }

    private void updateLocationColor(float progress) {
        // The gray level goes from 255 to 214, and the alpha term stays 255 for any progress. For
        // example, 0.5 gives 234.
        int g = (int) (255 + (214 - 255) * progress);
        int a = (int) (255 + (255 - 255) * progress);
        int color = Color.argb(a, g, g, g);
        if (mIvLocationCity != null) {
            mIvLocationCity.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void updateIndicatorColor(float progress) {
        // The first color goes from gray 255 at alpha 128 to gray 55 at alpha 51. At 0.5 that is
        // gray 155 at alpha 89.
        int c = (int) (255 + (55 - 255) * progress);
        int a = (int) (128 + (51 - 128) * progress);
        int activeColor = Color.argb(a, c, c, c);
        // The second color goes from 255 to 157 and stays opaque.
        c = (int) (255 + (157 - 255) * progress);
        a = (int) (255 + (255 - 255) * progress);
        int normalColor = Color.argb(a, c, c, c);
        // The navigator is null until attachIndicator has run.
        if (mCircleNavigator != null) {
            mCircleNavigator.setDefaultPaintColor(activeColor)
                    .setIndicatorPaintColor(normalColor)
                    .invalidate();
        }
    }

    @Override
    public void onHeaderScrollOffset(WeatherAppBarScrollObservable.WrapperView header, float maxOverLap, float headerOffset) {
        // Only events from the weather home header that are active are handled.
        if (header == null
                || header.getSource() != WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME
                || !header.isActive()) {
            return;
        }
        // Before this view is measured, the original layout is applied and the bottom bar gets the
        // float overload with 0. showingTitle is left as it was.
        if (getMeasuredHeight() == 0) {
            BottomTabManager.getInstance().hideBottomBar(0.0F);
            showTitle(false);
        } else if (headerOffset == -maxOverLap) {
            if (!showingTitle) {
                showingTitle = true;
                showTitle(true);
                BottomTabManager.getInstance().hideBottomBar(true);
            }
            if (mCallback != null) {
                mCallback.onTitleShow(true);
            }
        } else if (showingTitle) {
            showingTitle = false;
            showTitle(false);
            BottomTabManager.getInstance().hideBottomBar(false);
            if (mCallback != null) {
                mCallback.onTitleShow(false);
            }
        }
    }

    /**
     * Both ConstraintSets are cloned lazily from their layouts and cached. Indicator visibility,
     * top margin, location icon and the background's alpha (the scroll progress) are re-set on
     * every call because the cached sets would hold old values.
     */
    private void showTitle(boolean showTitle) {
        ConstraintSet targetSet;
        if (showTitle) {
            if (mShowTitleSet == null) {
                mShowTitleSet = new ConstraintSet();
                mShowTitleSet.clone(getContext(), R.layout.weather_view_weather_titlebar_title_show);
            }
            targetSet = mShowTitleSet;
        } else {
            if (mOriginSet == null) {
                mOriginSet = new ConstraintSet();
                mOriginSet.clone(getContext(), R.layout.weather_view_weather_titlebar);
            }
            targetSet = mOriginSet;
        }
        int statusHeight = StatusBarUtil.getStatusBarHeight();
        if (statusHeight <= 0) {
            statusHeight = ScreenUtil.dp2px(20.0F);
        }
        targetSet.setVisibility(R.id.viewIndicator, mViewIndicator.getVisibility());
        targetSet.setMargin(R.id.viewTopLine, ConstraintSet.TOP, statusHeight);
        targetSet.setVisibility(R.id.ivDefaultCity, WeatherCityManager.getInstance().isLocationCity(mFocusCity == null ? "" : mFocusCity.districtCode) ? VISIBLE : GONE);
        targetSet.setAlpha(R.id.ivTitleBg, mTitleBg.getAlpha());
        // The scene root and the transition are looked up or built once and then reused.
        if (mSceneRoot == null) {
            mSceneRoot = findViewById(R.id.rootTitleView);
        }
        if (mTitleTransition == null) {
            mTitleTransition = new AutoTransition();
            mTitleTransition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        }
        // The delayed transition must begin before applyTo so that it records the start state and
        // animates the constraint change.
        TransitionManager.beginDelayedTransition(mSceneRoot, mTitleTransition);
        targetSet.applyTo(mSceneRoot);
    }

    @Override
    public void onHeaderBgScrollProgress(WeatherAppBarScrollObservable.WrapperView header, float maxOverLap, float headerOffset) {
        // The offset is negated so it grows as the header scrolls up. Example: with maxOverLap 500
        // and a 240px distance, an offset of -300 becomes 300. That is at least 260 and below 500,
        // so progress is 1 - 200/240 ≈ 0.17.
        headerOffset = -headerOffset;
        if (headerOffset < maxOverLap - DEFAULT_GRADIENT_DISTANCE) {
            updateBackgroundColor(0.0f);
        } else if (headerOffset >= maxOverLap) {
            updateBackgroundColor(1.0f);
        } else {
            float progress = 1.0f - (maxOverLap - headerOffset) * 1.0f / DEFAULT_GRADIENT_DISTANCE;
            updateBackgroundColor(progress);
        }
    }

    @Override
    public View getTitleBar() {
        // Returns this view itself as the bar.
        return this;
    }
}
