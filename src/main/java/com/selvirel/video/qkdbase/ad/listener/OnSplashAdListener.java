package com.selvirel.video.qkdbase.ad.listener;

/**
 * What became of a splash ad.
 */
public interface OnSplashAdListener {

    /** No ad could be shown. */
    void onBindAdFailed();

    /** The ad is shown. */
    void onAdShow();

    /** The ad was tapped. */
    void onAdClick();

    /** The user skipped the ad. */
    void onAdSkip();

    /** The countdown ran out. */
    void onAdTimeOver();
}
