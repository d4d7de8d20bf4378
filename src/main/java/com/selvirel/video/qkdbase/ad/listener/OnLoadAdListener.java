package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.video.qkdbase.ad.AdConstants;

/**
 * The outcome of loading one ad slot.
 */
public interface OnLoadAdListener {

    /** The slot got no ad; errorCode -99 means its source had none (a backup may be tried). */
    void onAdLoadFailed(AdConstants.AdPlot adPlot, int errorCode);

    /** The slot shows an ad; fromEX is the source it stands in for (-99: none). */
    void onAdLoadSuccess(AdConstants.AdPlot adPlot, int fromEX);
}
