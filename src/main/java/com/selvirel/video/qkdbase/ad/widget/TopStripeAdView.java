/*
 * Shows a top stripe ad with a cover image, title, detail, source logo and a frame for CPC ad
 * content. The constructor inflates the base layout and makes the close button hide this view. The
 * stripe sits in a ViewStub that setAdFrom inflates on the first Pangolin or GDT source; later
 * calls for those sources only make it visible again. reset, setCoverImg, setTitle and
 * setDetailText use fields that stay null until that inflation. When the logo is not TT,
 * showAdLogo also hides stray ImageView children shortly afterwards.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;

public class TopStripeAdView extends BaseRefreshWeatherAdView {

    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;
    private FrameLayout mCpcAdContainer;
    private ConstraintLayout mRlDsp;

    public TopStripeAdView(Context context) {
        this(context, null);
    }

    public TopStripeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopStripeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_stripe_ad, this, true);
        mCpcAdContainer =findViewById(R.id.cpc_ad_container);
        // Close only sets this view GONE, so it stays attached to its parent and can be shown
        // again.
        findViewById(R.id.iv_close).setOnClickListener(view -> setVisibility(GONE));
    }

    @Override
    public void reset() {
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    @Override
    public void setAdFrom(int adFrom) {
        // CPC hides an existing stripe. Pangolin and GDT either show the existing stripe and
        // return, or inflate the stub once, because a ViewStub cannot be inflated twice. After
        // that they collect the child views. Other values do nothing.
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
                    return;
                }
                mRlDsp =  (ConstraintLayout) (((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate());
                mCoverView = findViewById(R.id.iv_cover);
                mTitleView = findViewById(R.id.tv_title);
                mDetailView = findViewById(R.id.tv_detail);
                mAdLogoView = findViewById(R.id.iv_ad_logo);
                mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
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
        // A null or empty URL returns early and leaves any earlier cover image in place.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The screen width is passed to the loader as the target size for the image.
        int pxSize = ScreenUtil.getScreenWidth(0);
        LoadImageUtil.loadImage(mCoverView, imgUrl, pxSize);
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String detail) {
        mDetailView.setText(detail);
        // A null or empty detail is set to GONE, so the text view takes no space in the layout.
        mDetailView.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
    }

    @Override
    public void showAdLogo(boolean isTT) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isTT ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
        // 隐藏优量汇logo
        if (!isTT) {
            // After 500 ms, the scan checks only the direct children of this view and hides each
            // ImageView that is not a SimpleDraweeView. SimpleDraweeView extends ImageView, so the
            // explicit check is what keeps it showing. ImageViews nested inside child layouts are
            // not reached. Children added after the delay are not affected.
            postDelayed(() -> {
                if (getChildCount() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (!(getChildAt(i) instanceof SimpleDraweeView) && getChildAt(i) instanceof  ImageView) {
                            getChildAt(i).setVisibility(GONE);
                        }
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void showAdWithAnima(boolean show) {
        super.showAdWithAnima(show);
    }

    @Override
    public void setAdShowTime(long msec) {
        super.setAdShowTime(msec);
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
