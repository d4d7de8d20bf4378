package com.selvirel.video.qkdbase.ad.listener;

import com.selvirel.sdk.newsfeed.model.NewsItemModel;

/**
 * Show and click of an ad bound into a feed item.
 */
public interface OnAdActionListener {

    void onAdShow(NewsItemModel model);

    void onAdClick(NewsItemModel model);
}
