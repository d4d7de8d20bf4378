/*
 * Shows one ad stripe holding either a CPC ad or a native ad. setAdFrom picks which of the two
 * boxes is visible. A CPC source puts its own view into getCpcAdContainer, while a native ad's
 * title, detail text, cover and source logo come in through the setters. The stripe itself is
 * returned as both the current view and the native ad container, so a native ad is bound to the
 * whole stripe.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * Image stripe ad of a forecast day page: a CPC ad in its CPC box, or a native ad as image,
 * title and detail; it refreshes on header scroll like the other weather stripes.
 */
public class ImageStripeAdView extends BaseRefreshWeatherAdView {

    /**
     * Holds the CPC ad's own view; reset empties and hides it.
     */
    private FrameLayout mCpcAdContainer;
    private ViewGroup mNativeLayout;
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;

    public ImageStripeAdView(Context context) {
        this(context, null);
    }

    public ImageStripeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStripeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this stripe
        // and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_personal, this, true);
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
        mNativeLayout = findViewById(R.id.layout_native_ad);
        mCoverView = findViewById(R.id.iv_cover);
        mTitleView = findViewById(R.id.tv_title);
        mDetailView = findViewById(R.id.tv_detail);
        mAdLogoView = findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void setAdFrom(int adFrom) {
        // Any source other than CPC shows the native layout; for example adFrom 2 (Pangolin) shows
        // mNativeLayout and hides the CPC box.
        mNativeLayout.setVisibility(adFrom == AdConstants.AdFrom.fromCpc ? GONE : VISIBLE);
        mCpcAdContainer.setVisibility(adFrom == AdConstants.AdFrom.fromCpc ? VISIBLE : GONE);
    }

    @Override
    public void reset() {
        // Only the CPC box is cleared; the native title, detail, cover and logo keep their last
        // values until they are set again.
        mCpcAdContainer.removeAllViews();
        mCpcAdContainer.setVisibility(GONE);
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        // Returning this type-checks only because the base class is itself a NativeAdContainer.
        return this;
    }

    @Override
    public ViewGroup getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void setDetailText(String detailText) {
        mDetailView.setText(detailText);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setCoverImg(@Nullable String iconUrl) {
        LoadImageUtil.loadImage(mCoverView, iconUrl);
    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        // Pangolin gets its small logo and any other native source gets the GDT one; reset does
        // not hide the logo once it is shown.
        mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
        mAdLogoView.setVisibility(VISIBLE);
    }
}
