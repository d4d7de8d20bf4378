package com.selvirel.video.qkdbase.ad.cpc.video;

/**
 * The CPC network's video-ad player. Its player view (LotAdVideoView) stays outside the build, so
 * no player is ever held; release() is where the main screen lets it go.
 */
public final class CpcAdPlayerManager {

    private static final CpcAdPlayerManager INSTANCE = new CpcAdPlayerManager();

    private CpcAdPlayerManager() {
    }

    public static CpcAdPlayerManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
