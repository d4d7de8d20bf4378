/*
 * Lays out a large-image news-feed ad whose content views come from a ViewStub. setAdFrom inflates
 * that stub on the first fromPangolin or fromGdt call. Until then, the null-guarded setters return
 * early and the getters return null. After inflation, the setters fill the cover, title, tag,
 * detail text and source logo. setPlayerVisibility chooses between the AdParentLayout that
 * setVideoView fills and the MediaView, based on the source stored in mAdFrom. reset puts the
 * views back into a loading state for reuse, and the observer, animation, show-time, placement and
 * failure hooks are empty here.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.widget.AdParentLayout;

public class NewsFeedAdView extends NativeAdContainer implements IWeatherLargeImageAdView {

    /**
     * Root of the inflated stub. While it is non-null, the cached child views have been looked up.
     */
    private ConstraintLayout mClDsp;

    /**
     * Hosts the view passed to setVideoView. setPlayerVisibility shows it for fromNone and
     * fromPangolin.
     */
    public AdParentLayout mAdContainer;
    private MediaView mMediaView;
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private ImageView mAdLogoView;
    private LinearLayout mAdTipLayout;
    private TextView mAdTipWatchView;
    private TextView mDetailView;
    private TextView mTagView;
    private ImageView mPlayView;
    private TextView mAdGdtLikeView;
    public ImageView mMoreView;
    /**
     * Found in the constructor, so it is available before setAdFrom, unlike mMoreView, which
     * exists only after inflation.
     */
    public FrameLayout mLayoutBottom;
    private FrameLayout mCpcAdContainer;

    /**
     * Last value given to setAdFrom, read by setPlayerVisibility. Every value is stored, including
     * ones the switch ignores.
     */
    private int mAdFrom;

    public NewsFeedAdView(Context context) {
        this(context, null);
    }

    public NewsFeedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_news_feed_ad, this, true);
        mLayoutBottom = findViewById(R.id.layout_bottom);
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
    public void setAdInfo(AdItemModel2 adInfo) {
    }

    /**
     * Every step is null-guarded, so before inflation reset only hides the cpc container. After
     * inflation it also sets the loading drawable on the cover, empties the title, restores the
     * default detail label without a click listener, hides the logo and deselects the like view.
     */
    @Override
    public void reset() {
        if (mCoverView != null) {
            mCoverView.setActualImageResource(R.drawable.shape_ad_loading);
        }
        if (mTitleView != null) {
            mTitleView.setText("");
        }
        if (mDetailView != null) {
            mDetailView.setText("查看详情");
            mDetailView.setOnClickListener(null);
            AdUtil.startDetailAnimation(mDetailView, null);
        }
        if (mAdLogoView != null) {
            mAdLogoView.setVisibility(GONE);
        }
        if (mAdGdtLikeView != null) {
            mAdGdtLikeView.setSelected(false);
        }
        if (mCpcAdContainer != null) {
            mCpcAdContainer.setVisibility(GONE);
        }
    }

    /**
     * Attaches the listener to the detail view, the play view and this container, then clears any
     * click listener on each direct child of this container.
     */
    @Override
    public void setOnAdClickListener(OnClickListener listener) {
        if (mDetailView != null) {
            mDetailView.setOnClickListener(listener);
        }
        if (mPlayView != null) {
            mPlayView.setOnClickListener(listener);
        }
        this.setOnClickListener(listener);
        if (this.getChildCount() > 0) {
            for (int i = 0; i < this.getChildCount(); i ++) {
                if (this.getChildAt(i) != null) {
                    this.getChildAt(i).setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Stores the source. On fromPangolin or fromGdt it inflates the stub once and caches its
     * views, and the null check is needed because a ViewStub can inflate only once. The watch tip
     * text is set on every such call, not just the first. fromCpc hides the layout.
     */
    @Override
    public void setAdFrom(int adFrom) {
        mAdFrom = adFrom;
        switch (adFrom) {
            case AdConstants.AdFrom.fromCpc:
                if (mClDsp != null) {
                    mClDsp.setVisibility(GONE);
                }
                break;
            case AdConstants.AdFrom.fromPangolin:
            case AdConstants.AdFrom.fromGdt:
                if (mClDsp != null) {
                    mClDsp.setVisibility(VISIBLE);
                } else {
                    mClDsp = (ConstraintLayout) ((ViewStub)findViewById(R.id.vb_item_dsp)).inflate();
                    mAdContainer = findViewById(R.id.layout_ad_container);
                    mCoverView = findViewById(R.id.iv_cover);
                    mTitleView = findViewById(R.id.tv_title);
                    mAdLogoView = findViewById(R.id.iv_ad_logo);
                    mAdTipLayout = findViewById(R.id.ll_ad_tips);
                    mDetailView = findViewById(R.id.tv_detail);
                    mTagView = findViewById(R.id.tv_tag);
                    mPlayView = findViewById(R.id.img_play);
                    mMoreView = findViewById(R.id.iv_ad_more);
                    mAdTipWatchView = findViewById(R.id.tv_ad_tip_watch);
                    mAdGdtLikeView = findViewById(R.id.tv_ad_like);
                    mMediaView = findViewById(R.id.layout_gdt_ad_media);
                }
                if (mAdTipWatchView != null) {
                    mAdTipWatchView.setText(AdUtil.getAdTipWatchText());
                }
                break;
        }
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public void setCoverImg(@Nullable String cover) {
        // A null or empty cover, or a call before inflation, leaves the cover untouched.
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        if (mCoverView == null) {
            return;
        }
        mCoverView.setVisibility(VISIBLE);
        mCoverView.setTag("");
        // Decodes at most a square as wide as the screen, for example 1080 by 1080 on a 1080-wide
        // screen, and crops it to fill the view.
        LoadImageUtil.loadImage(mCoverView, cover, R.color.white, new ResizeOptions(ScreenUtil.getScreenWidth(0), ScreenUtil.getScreenWidth(0)), ScalingUtils.ScaleType.CENTER_CROP, 0, false);
    }

    @Override
    public void setTitle(String title) {
        if (mTitleView == null) {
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
    public void setPlayerVisibility(boolean isVisibility) {
        // These views are only found after setAdFrom(2 or 3); before that there is nothing to
        // show or hide.
        if (mClDsp == null) {
            return;
        }
        if (isVisibility) {
            // -99 and 2 use the AdParentLayout, and 3 uses the MediaView. Other values change
            // nothing.
            switch (mAdFrom) {
                case AdConstants.AdFrom.fromNone:
                case AdConstants.AdFrom.fromPangolin:
                    mPlayView.setVisibility(GONE);
                    mAdContainer.setVisibility(VISIBLE);
                    mMediaView.setVisibility(GONE);
                    break;
                case AdConstants.AdFrom.fromGdt:
                    mPlayView.setVisibility(GONE);
                    mMediaView.setVisibility(VISIBLE);
                    mAdContainer.setVisibility(GONE);
                    break;
            }
        } else {
            // Hiding clears the video host, the play view and the MediaView alike for these three
            // sources.
            switch (mAdFrom) {
                case AdConstants.AdFrom.fromNone:
                case AdConstants.AdFrom.fromPangolin:
                case AdConstants.AdFrom.fromGdt:
                    mAdContainer.setVisibility(GONE);
                    mPlayView.setVisibility(GONE);
                    mMediaView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Empties the video's current parent first, because a view that already has a parent cannot be
     * added to another. It then makes the video the only child of mAdContainer, which exists only
     * after the stub is inflated.
     */
    @Override
    public void setVideoView(View videoView) {
        ViewParent viewParent = videoView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeAllViews();
        }
        mAdContainer.removeAllViews();
        mAdContainer.addView(videoView);
    }

    @Override
    public void registerObserver() {

    }

    @Override
    public void unregisterObserver() {

    }

    /**
     * Ignored before inflation.
     */
    @Override
    public void setCoverImgVisibility(boolean isVisibility) {
        if (mCoverView == null) {
            return;
        }
        mCoverView.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    @Override
    public MediaView getMediaView() {
        return mMediaView;
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    /**
     * Null or empty text hides the detail view, and any other text shows it.
     */
    @Override
    public void setDetailText(String detailText) {
        if (mDetailView == null) {
            return;
        }
        mDetailView.setText(detailText);
        mDetailView.setVisibility(TextUtils.isEmpty(detailText) ? GONE : VISIBLE);
    }

    /**
     * The logo view is null until the stub is inflated, so nothing happens before then.
     */
    @Override
    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Empty hooks: this feed view has no slide animation, refresh timing, placement or failure
     * retry.
     */
    @Override
    public void showAdWithAnima(boolean isShow) {

    }

    @Override
    public void setAdShowTime(long time) {

    }

    @Override
    public void setAdPlot(AdConstants.AdPlot adPlot) {

    }

    @Override
    public void onAdFailed() {

    }
}
