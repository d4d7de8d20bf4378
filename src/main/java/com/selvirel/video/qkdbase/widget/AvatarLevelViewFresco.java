/*
 * Shows an image loaded by URL, clipped to a circle, with an optional coloured border ring.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;

/**
 * The member's round avatar with a coloured ring (gold for a VIP member).
 */
public class AvatarLevelViewFresco extends SimpleDraweeView {

    public AvatarLevelViewFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void setBorderColor(int color) {
        // Replaces the rounding params entirely, so each call yields a fresh circle with a 2dp
        // border in the new color.
        getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(color, ScreenUtil.dp2px(2)));
    }

    public void setAvatarUrl(String url) {
        LoadImageUtil.loadImage(this, url);
    }
}
