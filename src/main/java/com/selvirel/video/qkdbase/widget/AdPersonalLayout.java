/*
 * Fills one ad slot from a layout with two alternative areas: a CPC container that the ad code
 * fills with its own views, and a native area of cover image, title and detail text with a small
 * logo. setAdFrom picks which area shows. reset empties and hides the CPC container and clears the
 * cover before the slot is reused. This same view is returned both as the current view and as the
 * native ad container. The tag, show-time, ad-info, plot and observer hooks do nothing here.
 */
package com.selvirel.video.qkdbase.widget;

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
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;

/**
 * A plain ad slot (city lists, lock screen, exit dialog, task rows, splash): a CPC ad in its CPC
 * box, or a native ad as cover, title and detail.
 */
public class AdPersonalLayout extends NativeAdContainer implements IWeatherAdView {

    /**
     * Holds the CPC ad's views; after reset it stays empty and hidden until setAdFrom(1) shows it.
     */
    private final FrameLayout cpcAdContainer;
    private final ViewGroup nativeLayout;
    private final SimpleDraweeView coverView;
    private final TextView titleView;
    private final TextView detailView;
    private final ImageView adLogoView;

    public AdPersonalLayout(Context context) {
        this(context, null);
    }

    public AdPersonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this container
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_ad_personal, this, true);
        cpcAdContainer = findViewById(R.id.cpc_ad_container);
        nativeLayout = findViewById(R.id.layout_native_ad);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        detailView = findViewById(R.id.tv_detail);
        adLogoView = findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void setTag(String cpcTemp) {
    }

    @Override
    public void reset() {
        cpcAdContainer.removeAllViews();
        cpcAdContainer.setVisibility(GONE);
        // Casting null to String selects the String overload of setImageURI, clearing the cover so
        // a reused slot does not keep the previous ad's image.
        coverView.setImageURI((String) null);
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        // isPangolin picks between the two small logo drawables.
        adLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
        adLogoView.setVisibility(VISIBLE);
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return this;
    }

    @Override
    public ViewGroup getCpcAdContainer() {
        return cpcAdContainer;
    }

    @Override
    public void setDetailText(String detailText) {
        detailView.setText(detailText);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setCoverImg(@Nullable String iconUrl) {
        LoadImageUtil.loadImage(coverView, iconUrl);
    }

    @Override
    public void setAdShowTime(long time) {
    }

    @Override
    public void setAdInfo(AdItemModel2 adItemModels) {
    }

    @Override
    public void setAdPlot(AdConstants.AdPlot adPlot) {
    }

    @Override
    public void registerObserver() {
    }

    @Override
    public void unregisterObserver() {
    }

    /** No ad came: the slot takes no room. */
    @Override
    public void onAdFailed() {
        setVisibility(GONE);
    }

    @Override
    public TextView getDetail() {
        return detailView;
    }

    @Override
    public void showAdWithAnima(boolean show) {
        // Sets the whole slot's visibility at once, with no animation; after onAdFailed this call
        // is what makes the slot visible again.
        setVisibility(show ? VISIBLE : GONE);
    }

    /** CPC (1) shows the CPC box, the others the native views. */
    @Override
    public void setAdFrom(int origin) {
        // Only 1 counts as CPC; any other value, such as 2, shows the native views and hides the
        // CPC box.
        nativeLayout.setVisibility(origin == 1 ? GONE : VISIBLE);
        cpcAdContainer.setVisibility(origin == 1 ? VISIBLE : GONE);
    }
}
