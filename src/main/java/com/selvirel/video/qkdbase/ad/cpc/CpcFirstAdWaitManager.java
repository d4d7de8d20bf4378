package com.selvirel.video.qkdbase.ad.cpc;

import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;

/**
 * The CPC ads fetched ahead while the app starts; the main screen lets them go when it closes.
 */
public final class CpcFirstAdWaitManager {

    private static final CpcFirstAdWaitManager INSTANCE = new CpcFirstAdWaitManager();

    private CpcFirstAdWaitManager() {
    }

    public static CpcFirstAdWaitManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        CpcAdPoolManager2.getInstance().release();
    }
}
