/*
 * Declares what a large-image or video feed ad view offers beyond IWeatherAdView: a click
 * listener, player and cover visibility toggles, a video view and a MediaView.
 */
package com.selvirel.video.qkdbase.ad.view;

import android.view.View;

import com.qq.e.ads.nativ.MediaView;

/**
 * A large-image (or video) feed ad.
 */
public interface IWeatherLargeImageAdView extends IWeatherAdView {

    void setOnAdClickListener(View.OnClickListener listener);

    void setPlayerVisibility(boolean isVisibility);

    void setVideoView(View videoView);

    void setCoverImgVisibility(boolean isVisibility);

    MediaView getMediaView();
}
