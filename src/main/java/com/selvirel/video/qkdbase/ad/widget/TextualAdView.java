/*
 * Shows a text-only native ad, with a separate frame for CPC ad content. The constructor inflates
 * the base layout and finds only the CPC container. The stripe views (title, detail and logo) come
 * from a ViewStub, which setAdFrom inflates the first time the source is Pangolin or GDT. Until
 * then those fields are null, so reset, setTitle and getDetail need that call first. After the
 * stripe exists, any setVisibility call on this view also makes the stripe visible.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;

public class TextualAdView extends BaseRefreshWeatherAdView {

    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;
    private FrameLayout mCpcAdContainer;
    private LinearLayout mRlDsp;

    public TextualAdView(Context context) {
        this(context, null);
    }

    public TextualAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextualAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's children become direct children of this
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_textual_ad, this, true);
        mCpcAdContainer =findViewById(R.id.cpc_ad_container);
    }

    @Override
    public void reset() {
        // mLayoutAdLogo is assigned only in setAdFrom's Pangolin/GDT branch, so reset throws if it
        // runs before that branch.
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    @Override
    public void setCoverImg(@Nullable String imgUrl) {

    }

    @Override
    public void setAdFrom(int adFrom) {
        // For CPC, the stripe is hidden if it already exists; otherwise nothing happens. A
        // ViewStub can be inflated only once, so for Pangolin and GDT the null check on mRlDsp
        // limits inflation to the first call. Either branch leaves the stripe GONE. Any other
        // value changes nothing.
        switch (adFrom) {
            case AdConstants.AdFrom.fromCpc:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                }
                break;
            case AdConstants.AdFrom.fromPangolin:
            case AdConstants.AdFrom.fromGdt:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                    return;
                }
                mRlDsp = (LinearLayout) (((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate());
                mRlDsp.setVisibility(GONE);
                // These views live inside the stub's layout, so they can only be found after
                // inflate has run.
                mTitleView = findViewById(R.id.tv_title);
                mAdLogoView = findViewById(R.id.iv_ad_logo);
                mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                mDetailView = findViewById(R.id.tv_detail);
                break;
            default:
        }
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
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
        // Before the stripe is inflated, detail text is dropped without error.
        if(mDetailView==null){
            return;
        }
        mDetailView.setText(detail);
    }

    @Override
    public void showAdLogo(boolean isTT) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isTT ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility value, GONE included, sets an inflated stripe to VISIBLE. This is what
        // undoes the GONE that setAdFrom applies.
        super.setVisibility(visibility);
        if (mRlDsp != null) {
            mRlDsp.setVisibility(VISIBLE);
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
