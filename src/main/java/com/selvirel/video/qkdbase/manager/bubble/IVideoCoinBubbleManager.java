package com.selvirel.video.qkdbase.manager.bubble;

import android.app.Activity;

import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.video.qkdbase.manager.bubble.widget.CoinBubbleCollectionView;

import java.util.List;

/**
 * Puts the coin tasks' bubbles on a screen's bubble views and turns taps on them into rewards.
 */
public interface IVideoCoinBubbleManager {

    /** The screen and its bubble views. */
    void init(Activity activity, CoinBubbleCollectionView... views);

    void setOnVideoBubbleTaskListener(OnVideoBubbleTaskListener listener);

    /** The bubbles of the coin tasks: the uncollected ones are shown. */
    void setBubbles(List<Bubble> bubbles);

    /** Brings the views in line with their bubbles again. */
    void refreshViews();
}
