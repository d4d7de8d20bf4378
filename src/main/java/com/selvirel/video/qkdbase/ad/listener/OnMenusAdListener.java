package com.selvirel.video.qkdbase.ad.listener;

/**
 * Whether an ad row of the task center has something to show.
 */
public interface OnMenusAdListener {

    /** Nothing to show: the row collapses. */
    void onAdEmpty();

    /** An ad is shown: the row opens. */
    void onAdShow();
}
