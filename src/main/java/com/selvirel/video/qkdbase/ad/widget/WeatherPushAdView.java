/*
 * Shows a weather push ad as a banner that slides down below the status bar of the current top
 * activity and hides itself after five seconds. It extends NativeAdContainer directly and
 * implements IWeatherAdView, leaving the observer, ad info, plot, show time and failure callbacks
 * empty. setAdFrom inflates the stripe's ViewStub on the first Pangolin or GDT source and fills
 * the view fields. reset, setCoverImg and setDetailText use those fields, so they need that call
 * first. showAdWithAnima attaches this view to the activity's content frame and drives
 * showWithAnima, which the close button and a 5000 ms timer also call to hide it.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.widget.kpswitch.util.StatusBarHeightUtil;

public class WeatherPushAdView extends NativeAdContainer implements IWeatherAdView {

    private SimpleDraweeView mCoverView;
    private TextView mTagView;
    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;
    private FrameLayout mCpcAdContainer;
    private ConstraintLayout mRlDsp;
    private float startY = 0;
    private float mDistance = 0;
    private float mViewAlpha = 0;

    public WeatherPushAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_weather_push_ad, this, true);
        mCpcAdContainer =findViewById(R.id.cpc_ad_container);
        // Close runs the 400 ms hide animation, which ends with the view GONE but still attached.
        findViewById(R.id.iv_close).setOnClickListener(view -> showWithAnima(false));
    }

    public WeatherPushAdView(Context context) {
        this(context, null);
    }

    public WeatherPushAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void reset() {
        // The cover starts hidden, and only setCoverImg with a non-empty URL shows it again. An ad
        // without an image therefore keeps no cover space.
        mCoverView.setVisibility(GONE);
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    @Override
    public void setAdFrom(int adFrom) {
        // This works like the other stripe widgets, but also collects the tag view. The break
        // after showing an existing stripe has the same effect as a return, because nothing
        // follows the switch.
        switch (adFrom) {
            case AdConstants.AdFrom.fromCpc:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                }
                break;
            case AdConstants.AdFrom.fromPangolin:
            case AdConstants.AdFrom.fromGdt:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(VISIBLE);
                    break;
                }
                mRlDsp =  (ConstraintLayout) (((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate());
                mCoverView = findViewById(R.id.iv_cover);
                mTitleView = findViewById(R.id.tv_title);
                mDetailView = findViewById(R.id.tv_detail);
                mAdLogoView = findViewById(R.id.iv_ad_logo);
                mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                mTagView = findViewById(R.id.tv_tag);
                break;
            default:
        }
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public void setCoverImg(@Nullable String imgUrl) {
        // An empty URL leaves the cover as reset left it, normally GONE.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        mCoverView.setVisibility(VISIBLE);
        mCoverView.setImageURI(LoadImageUtil.buildImageUri(imgUrl));
    }

    @Override
    public void setTitle(String title) {
        // The title and tag setters do nothing before inflation, unlike setDetailText, which
        // throws in that case.
        if(mTitleView == null){
            return;
        }
        mTitleView.setText(title);
    }

    @Override
    public void setTag(String tag) {
        if (mTagView == null) {
            return;
        }
        mTagView.setText(tag);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String detail) {
        mDetailView.setText(detail);
        mDetailView.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
    }

    @Override
    public void showAdLogo(boolean isTT) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isTT ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void registerObserver() {
    }

    @Override
    public void unregisterObserver() {
    }

    @Override
    public void showAdWithAnima(boolean show) {
        // If there is no top activity, or it is finishing, nothing is attached or animated.
        Activity activity = ActivityTaskManager.getTopActivity();
        if (activity == null || activity.isFinishing()){
            return;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup .LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, so the banner sits just below the status
        // bar. FrameLayout params are used to match the android.R.id.content container.
        params.topMargin = StatusBarHeightUtil.getStatusBarHeight(getContext());
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent.
        // Nothing here removes this view, so a second call on the same instance fails at this
        // line.
        parent.addView(this, params);
        showWithAnima(true);
        // The timer is not cancelled by the close button. For example, closing at 1 s finishes the
        // hide by 1.4 s. At 5 s the hide runs again from translationY 0 and alpha 1, then fades
        // and slides out.
        postDelayed(()-> showWithAnima(false),5000L);
    }

    private void showWithAnima(boolean show){
        // Show moves translationY from -ScreenUtil.dp2px(180.0F) to 0 and alpha from 0 to 1, and hide
        // runs the reverse. Start values are fixed, so each run jumps to its start point instead
        // of continuing from the current position.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "translationY", show ? -ScreenUtil.dp2px(180.0F) : 0,  show ? 0 : -ScreenUtil.dp2px(180.0F));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",show ? 0 : 1,  !show ? 0 : 1);
        AnimatorSet set = new AnimatorSet();
        // Both animators share one accelerating 400 ms timeline because they are played together.
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.play(yAnimator).with(alphaAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Showing sets VISIBLE at the start so the slide-in is drawn. Hiding keeps the
                // view visible until the animation ends.
                if (show) {
                    setVisibility(VISIBLE);
                }
            };

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a hide the view becomes GONE and takes no layout space. The empty cancel
                // handler means a cancelled set leaves visibility as it was.
                setVisibility(show ? VISIBLE : GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void setAdInfo(AdItemModel2 adModel) {

    }

    @Override
    public void setAdPlot(AdConstants.AdPlot adPlot) {

    }

    @Override
    public void setAdShowTime(long msec) {

    }

    @Override
    public void onAdFailed() {

    }



    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return this;
    }
}
