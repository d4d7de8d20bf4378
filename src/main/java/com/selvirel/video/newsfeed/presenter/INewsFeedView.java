package com.selvirel.video.newsfeed.presenter;

import android.view.ViewGroup;

import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.video.qkdbase.BaseConstants;

import java.util.List;

/**
 * The news feed screen as its presenter drives it.
 */
public interface INewsFeedView {

    /** A page came (models null: the request failed); isRefresh replaces the list. */
    void onNewsLoaded(boolean isRefresh, List<NewsItemModel> models);

    /** The inline player went full screen (true) or came back. */
    void setDetailPageMode(boolean isDetailPage);

    /** The page the feed shows on, for reports. */
    BaseConstants.WeatherFrom getWeatherFrom();

    /** The video of model stopped in container: show the end panel over it. */
    void showEndSharePanel(boolean isCompletion, NewsItemModel model, ViewGroup container);
}
