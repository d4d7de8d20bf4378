package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.manager.bubble.widget.CoinBubbleCollectionView;

/**
 * A coin bubble of the weather home and the task center.
 */
public class CoinBubbleView extends CoinBubbleCollectionView {

    public CoinBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Resizes the bubble (pixels). */
    public void changeBubbleSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
