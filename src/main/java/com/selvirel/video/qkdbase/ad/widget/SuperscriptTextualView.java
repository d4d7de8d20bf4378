/*
 * Lays out a small text ad with a cover image, built on BaseRefreshWeatherAdView. The first
 * fromPangolin or fromGdt call to setAdFrom inflates a ViewStub and caches its cover, title,
 * detail and logo views. fromCpc hides that layout and leaves the cpc container, available through
 * getCpcAdContainer. showAdWithAnima and setAdShowTime pass straight to the base class.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;

public class SuperscriptTextualView extends BaseRefreshWeatherAdView {

    /**
     * Found in the constructor, so it exists before setAdFrom. reset hides it.
     */
    private FrameLayout mCpcAdContainer;

    private LinearLayout mRlDsp;

    private TextView mTitleView;
    private SimpleDraweeView mCoverView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;

    public SuperscriptTextualView(Context context) {
        this(context, null);
    }

    public SuperscriptTextualView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperscriptTextualView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_superscript_textual_ad, this, true);
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return this;
    }

    @Override
    public void setTag(String tag) {

    }

    /**
     * Expects setAdFrom(fromPangolin or fromGdt) to have run, because the logo layout is only
     * looked up then.
     */
    @Override
    public void reset() {
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    /**
     * The stub can inflate only once, so later fromPangolin or fromGdt calls just make the cached
     * layout visible again. fromCpc hides it, and other values change nothing.
     */
    @Override
    public void setAdFrom(int adFrom) {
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
                } else {
                    mRlDsp = (LinearLayout) ((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate();
                    mCoverView = findViewById(R.id.iv_cover);
                    mTitleView = findViewById(R.id.tv_title);
                    mDetailView = findViewById(R.id.tv_detail);
                    mAdLogoView = findViewById(R.id.iv_ad_logo);
                    mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                }
                break;
        }
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    /**
     * Like setDetailText, this needs the stub to be inflated first, because the text view is only
     * looked up then.
     */
    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * A null or empty cover leaves the view unchanged. Otherwise the view is made visible and
     * given the URI built by LoadImageUtil.buildImageUri.
     */
    @Override
    public void setCoverImg(@Nullable String cover) {
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        mCoverView.setVisibility(VISIBLE);
        mCoverView.setImageURI(LoadImageUtil.buildImageUri(cover));
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String detailText) {
        mDetailView.setText(detailText);
    }

    /**
     * Does nothing before the stub is inflated.
     */
    @Override
    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Only forwards to the base class, which holds the behaviour.
     */
    @Override
    public void showAdWithAnima(boolean isShow) {
        super.showAdWithAnima(isShow);
    }

    @Override
    public void setAdShowTime(long time) {
        super.setAdShowTime(time);
    }
}
