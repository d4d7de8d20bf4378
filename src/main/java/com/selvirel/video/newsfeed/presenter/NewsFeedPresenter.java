/*
 * Loads a paged news feed through the SDK news feed API and starts inline video playback for its
 * items, passing results to an INewsFeedView. refresh resets the pager and loadMore asks for the
 * page after the current one. Each call keeps the returned request, so the main-thread EventBus
 * handler can drop responses to any other request. On success the handler takes the server's
 * pager, numbers the items for reporting, lets WeatherAdManager filter ads, and hands the list to
 * the view. playVideo attaches player callbacks that report the play, add watch time and switch
 * the view's detail mode.
 */
package com.selvirel.video.newsfeed.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.newsfeed.NewsFeedEvent;
import com.selvirel.sdk.newsfeed.model.NewsFeedListModel;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.Pager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.load.QBasePresenter;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.util.VideoPlayerUtils;
import com.selvirel.video.qkdbase.video.PlayerCallback;
import com.selvirel.video.qkdbase.video.VideoPlayerInfo;
import com.selvirel.video.qkdbase.video.VideoPlayerLayout;
import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.selvirel.video.qkdbase.video.VideoReportInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

public class NewsFeedPresenter extends QBasePresenter<INewsFeedView> {

    /**
     * Holds the current page number and the more-to-load flag. It is replaced by the server's
     * pager on each successful response, so the next request's page number comes from the last
     * response.
     */
    private Pager pager;
    /**
     * Only the latest request is kept, so a response to an earlier request still in flight no
     * longer matches and is ignored.
     */
    private EMRequest request;

    public NewsFeedPresenter(INewsFeedView v) {
        super(v);
        pager = new Pager();
    }

    @Override
    protected boolean isNeedEventBus() {
        // Turns on EventBus registration, because feed responses arrive as NewsFeedEvent posts
        // rather than as callbacks on the request.
        return true;
    }

    public void refresh() {
        // With the page set to 0, requestPage's +1 makes a refresh ask for page 1; the more-flag
        // is reset so an earlier end of feed does not carry over.
        pager.setCurrentPage(0);
        pager.setHasMore(1);
        requestPage(true);
    }

    public void loadMore() {
        requestPage(false);
    }

    public boolean hasMore() {
        // A null pager counts as having more; the constructor creates one and it is only ever
        // replaced by non-null values.
        return null == pager || pager.hasMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewsFeedEvent event) {
        // only handle the response of the request issued by this presenter
        if (null == request || request.requestId != event.requestId) {
            return;
        }
        // ext carries the isCleared flag given to requestNewsFeed, so true marks the response to a
        // refresh.
        boolean isRefresh = (boolean) event.ext;
        if (event.success) {
            NewsFeedListModel listModel = (NewsFeedListModel) event.data;
            setStateSucc();
            // If the response has no pager the old one stays, so the next loadMore asks for the
            // same page number again.
            Pager newPager = listModel.getPager();
            if (null != newPager) {
                pager = newPager;
            }
            List<NewsItemModel> models = listModel.getItems();
            if (models != null && !models.isEmpty()) {
                // Positions are 1-based and restart on every page: a three-item page gets 1, 2 and
                // 3 whether it is the first page or a later one.
                for (int i = 1; i <= models.size(); i++) {
                    models.get(i - 1).setReportPosition(i);
                }

                // The second argument is true only when the pager just taken from the response
                // reports page 1.
                WeatherAdManager.getInstance().filterFeedAds(AdConstants.AdPlot.WEATHER_NEWS_FEED,
                        null != pager && pager.getCurrentPage() == 1,
                        models.size(), models.size(), models);
            }

            view.onNewsLoaded(isRefresh, models);
        } else {
            // A failure reaches the view as a non-refresh with a null list, and the view decides
            // whether to show its error layout.
            view.onNewsLoaded(false, null);
        }
    }

    private void requestPage(boolean isCleared) {
        // Asks for the page after the current one: after refresh the current page is 0, so page 1
        // is requested; after a response whose pager says 3, page 4 is requested.
        request = QkdApi.getNewsFeedApi().requestNewsFeed(pager.getCurrentPage() + 1, isCleared);
    }

    public void playVideo(NewsItemModel model, int position, Activity activity, ViewGroup container) {
        VideoPlayerInfo playerInfo = VideoPlayerInfo.newInstance(model, position);
        if (null != playerInfo) {
            String activityName = activity.getClass().getSimpleName();
            // Any activity whose simple class name contains "Screen" (LockScreenVideoActivity
            // among them) gets player type 10017; every other activity gets 10016.
            int playerType = activityName.equals("LockScreenVideoActivity") || activityName.contains("Screen")
                    ? 10017 : 10016;
            VideoPlayerManager.getInstance().play(activity, playerType, container, playerInfo,
                    null, null, null, position, false, false,
                    new PlayerCallback() {
                        @Override
                        public void onPlayStop(boolean isError, boolean isCompletion,
                                               boolean isStopBySystem, VideoPlayerLayout player,
                                               VideoReportInfo reportInfo) {
                            super.onPlayStop(isError, isCompletion, isStopBySystem, player, reportInfo);
                            // When playback stops, the end share panel is shown, the play is
                            // reported, and the final watch time is added to the play duration
                            // total.
                            view.showEndSharePanel(isCompletion, model, container);
                            reportPlay(model, reportInfo);
                            PlayDurationManager.getInstance().addPlayDuration(false, reportInfo.watchTime);
                        }

                        @Override
                        public void onSwitchDetail(boolean isDetailPage) {
                            super.onSwitchDetail(isDetailPage);
                            view.setDetailPageMode(isDetailPage);
                        }

                        @Override
                        public void onReportDuration(VideoReportInfo reportInfo) {
                            super.onReportDuration(reportInfo);
                            // Interim duration reports also add their watch time to the same total
                            // that onPlayStop adds to.
                            PlayDurationManager.getInstance().addPlayDuration(false, reportInfo.watchTime);
                        }
                    });
        }
    }

    private void reportPlay(NewsItemModel model, VideoReportInfo reportInfo) {
        // Builds a play report with from "1" and type "2", both durations sent as strings, and
        // fromEx taken from the view's weather source.
        ReportUtil.reportVideoPlay(ReportInfo.newInstance()
                .setId(model.getId())
                .setFrom("1")
                .setFromEx(VideoPlayerUtils.getReportFrom(view.getWeatherFrom()))
                .setType("2")
                .setDuration(String.valueOf(reportInfo.watchTime))
                .setTotalDuration(String.valueOf(reportInfo.durationTime)));
    }
}
