package com.selvirel.video.qkdbase.ad.listener;

/**
 * What became of a splash ad.
 */
public interface OnSplashAdListener {

    /** No ad could be shown. */
    void a();

    /** The ad is shown. */
    void b();

    /** The ad was tapped. */
    void c();

    /** The user skipped the ad. */
    void d();

    /** The countdown ran out. */
    void e();
}
