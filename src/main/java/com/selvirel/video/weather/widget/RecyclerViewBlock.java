package com.selvirel.video.weather.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A list laid out in full inside a card of a scrolling page: it never scrolls itself, the page
 * does.
 */
public class RecyclerViewBlock extends RecyclerView {

    public RecyclerViewBlock(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
