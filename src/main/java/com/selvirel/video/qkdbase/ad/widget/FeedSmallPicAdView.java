/*
 * View holder for a small-picture feed ad that looks up its views once and lets callers fill them.
 * reset hides the containers and the cover and shows the logo row before reuse, and the setters
 * then fill title, source, detail, cover and logo. Callers that render SDK ads get the native
 * container, the banner and the banner container through the getters.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;

public class FeedSmallPicAdView extends BaseViewHolder implements IAdActionView {

    private FrameLayout mAdContainer;
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mSourceView;
    private TextView mDetailView;
    private ImageView mAdLogoView;
    private LinearLayout mLayoutAdLogo;
    private NativeAdContainer mGdtRootAdContainer;
    private ADBanner mCpcAdBanner;
    private FrameLayout mCpcAdContainer;

    /**
     * Every id must exist in the item layout; a missing one leaves its field null, and only
     * showAdLogo checks for that.
     */
    public FeedSmallPicAdView(View itemView) {
        super(itemView);
        mAdContainer = itemView.findViewById(R.id.layout_ad_container);
        mCoverView = itemView.findViewById(R.id.iv_cover);
        mTitleView = itemView.findViewById(R.id.tv_title);
        mSourceView = itemView.findViewById(R.id.tv_source);
        mDetailView = itemView.findViewById(R.id.tv_detail);
        mAdLogoView = itemView.findViewById(R.id.iv_ad_logo);
        mLayoutAdLogo = itemView.findViewById(R.id.layout_ad_logo);
        mGdtRootAdContainer = itemView.findViewById(R.id.layout_gdt_root_ad_container);
        mCpcAdBanner = itemView.findViewById(R.id.cpc_ad_banner);
        mCpcAdContainer = itemView.findViewById(R.id.cpc_ad_container);

    }

    /**
     * Root container handed to the native ad SDK for binding.
     */
    public NativeAdContainer getNativeAdContainer() {
        return mGdtRootAdContainer;
    }

    /**
     * 对广告控件进行重置Reset：
     * 1. 清空广告容器，使其不可见
     * 2. 封面置为不可见，Logo 置为可见
     */
    public void reset() {
        // Texts are left as they are; the setters overwrite them for the next ad.
        mAdContainer.removeAllViews();
        mAdContainer.setVisibility(View.GONE);
        mCoverView.setVisibility(View.GONE);
        mLayoutAdLogo.setVisibility(View.VISIBLE);
        mCpcAdContainer.removeAllViews();
        mCpcAdContainer.setVisibility(View.GONE);
    }


    public void setCoverImg(@Nullable String iconUrl) {
        // With no URL the cover keeps its current visibility, which after reset is GONE.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        mCoverView.setVisibility(View.VISIBLE);
        mCoverView.setImageURI(LoadImageUtil.buildImageUri(iconUrl));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setSource(String source) {
        // With no source the text is empty and only the 10 dp right padding is kept; otherwise 15
        // dp is added on the left. The view is shown in both cases.
        if (TextUtils.isEmpty(source)) {
            source = "";
            mSourceView.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
        }else {
            mSourceView.setPadding(DensityUtil.dp2px(15.0F), 0, DensityUtil.dp2px(10.0F), 0);
        }
        mSourceView.setText(source);
        mSourceView.setVisibility(View.VISIBLE);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String detailText) {
        mDetailView.setText(detailText);
        // An empty or null detail hides the view so it takes no space.
        mDetailView.setVisibility(TextUtils.isEmpty(detailText) ? View.GONE : View.VISIBLE);

    }

    public void showAdLogo(boolean isPangolin) {
        // Guards against a layout without the logo view.
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(View.VISIBLE);
            int padding = ScreenUtil.dp2px(2.0F);
            // When isPangolin is true, the logo has no padding and no background. Otherwise it
            // gets ScreenUtil.dp2px(2.0F) padding on every side and the shape background.
            mAdLogoView.setPadding(isPangolin ? 0 : padding, isPangolin ? 0 : padding, isPangolin ? 0 : padding, isPangolin ? 0 : padding);
            mAdLogoView.setBackground(isPangolin ? null : ContextCompat.getDrawable(mAdLogoView.getContext(),R.drawable.shape_gdt_icon_bg));
        }
    }

    public ADBanner getCpcAdBanner() {
        return mCpcAdBanner;
    }

    /**
     * Container for the own CPC ad; reset empties and hides it.
     */
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }
}
