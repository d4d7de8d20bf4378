package com.selvirel.video.qkdbase.manager.bubble;

import com.selvirel.sdk.user.model.Bubble;

/**
 * Hears what happens to a screen's coin bubbles.
 */
public interface OnVideoBubbleTaskListener {

    /** A bubble was collected: its task is to be reported with this progress. */
    void onFinish(boolean showFrame, int progress, Bubble bubble);

    /** No bubble is left to collect. */
    void onAllBubbleTaskDone();

    /** Bubbles to collect are now shown. */
    void onStartShowBubble();
}
