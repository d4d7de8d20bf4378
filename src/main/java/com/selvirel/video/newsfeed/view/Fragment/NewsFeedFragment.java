/*
 * Shows the news feed in a refreshable RecyclerView, either as a bottom tab or embedded in a
 * weather page, and plays video items inline. The fragment arguments set the source, whether the
 * recommend header shows, and whether the first load waits for the feed to scroll onto the screen;
 * with no source set, the fragment acts as the bottom tab and loads when it becomes visible.
 * Pull-to-refresh, the error retry and auto-load all call loadNews, which goes to
 * NewsFeedPresenter.refresh, while load-more goes through finishLoadMore; the presenter answers
 * through onNewsLoaded. playingPosition tracks the single inline video, and stopVideo releases the
 * shared player before reloads, before scrolling to the top, when the page is hidden and when the
 * playing holder is handed back by the adapter. Item clicks open articles or play videos, and each
 * time scrolling goes idle the visible non-ad items are reported as shown.
 */
package com.selvirel.video.newsfeed.view.Fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.annotation.Route;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.UrlUtil;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.footer.classics.ClassicsFooter;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshLoadMoreListener;
import com.selvirel.video.newsfeed.R;
import com.selvirel.video.newsfeed.R2;
import com.selvirel.video.newsfeed.presenter.INewsFeedView;
import com.selvirel.video.newsfeed.presenter.NewsFeedPresenter;
import com.selvirel.video.newsfeed.view.adapter.NewsAdapter;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.feed.IFeedFragment;
import com.selvirel.video.qkdbase.feed.OnClickScrollAppbarListener;
import com.selvirel.video.qkdbase.observable.NewsFeedScrollObservable;
import com.selvirel.video.qkdbase.util.VideoPlayerUtils;
import com.selvirel.video.qkdbase.video.PlayerUtils;
import com.selvirel.video.qkdbase.video.PlayerViewManager;
import com.selvirel.video.qkdbase.video.VideoEndSharePanel;
import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/news_feed_fragment")
public class NewsFeedFragment extends BaseVisibleFragment implements INewsFeedView, IFeedFragment {

    /**
     * Message code for the delayed auto-load that onScrollOffset schedules and the handler
     * consumes.
     */
    private static final int MSG_LOAD_DATA = 1;

    @BindView(R2.id.recyclerView)
    FrescoRecyclerView mRecyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.netErrorLayout)
    View mNetErrorLayout;
    @BindView(R2.id.flNewsRecommend)
    ViewGroup mFlNewsRecommend;
    @BindView(R2.id.llReadMore)
    LinearLayout mLlReadMore;
    @BindView(R2.id.tvNetError)
    TextView mTvNetError;

    private NewsAdapter adapter;
    private NewsFeedPresenter presenter;
    private BaseConstants.WeatherFrom weatherFrom;
    private OnClickScrollAppbarListener scrollAppbarListener;

    private long lastRefreshTime;
    private boolean scrollingDown;
    private boolean visible;
    /**
     * Adapter position of the item whose container holds the player, or -1 when nothing is
     * playing; playVideo, stopVideo and stopVideoIfPlayingIn all read or write it.
     */
    private int playingPosition = -1;
    private boolean showRecommend;
    private boolean needRadius;
    /**
     * Set on the first onScrollOffset call while autoLoad is on; 0 means not set yet, and the
     * 3-second window is measured from it.
     */
    private long startTime = 0;
    /**
     * When true, the first load starts from scroll offsets once the feed reaches the screen; when
     * false, onVisible loads instead.
     */
    private boolean autoLoad = true;
    /**
     * Ensures that only one auto-load happens, whether it comes from the delayed message or from
     * the direct path in onScrollOffset.
     */
    private boolean recommendLoaded = false;
    /**
     * Reused buffer for getLocationOnScreen, created on first use.
     */
    private int[] location;

    /**
     * Runs the delayed auto-load; the recommendLoaded check turns a late message into a no-op if a
     * load has already started.
     */
    private final Handler handler = new Handler(message -> {
        if (message.what == MSG_LOAD_DATA) {
            if (!recommendLoaded) {
                recommendLoaded = true;
                loadNews();
            }
        }
        return true;
    });

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The source arrives as a Serializable; the recommend header and corner rounding both
            // default to true when their arguments are absent.
            weatherFrom = (BaseConstants.WeatherFrom) bundle.getSerializable("extra_weather_page");
            showRecommend = bundle.getBoolean("extra_news_feed_show_recommend", true);
            needRadius = bundle.getBoolean("extra_news_feed_recommend_need_radius", true);
            // A missing source means bottom tab: no recommend header, no rounded corners, and
            // loading on onVisible instead of by scroll position.
            if (weatherFrom == null) {
                weatherFrom = BaseConstants.WeatherFrom.BOTTOM_TAB;
                showRecommend = false;
                needRadius = false;
                setAutoLoad(false);
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        initPresenter();
        initRecyclerView();
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // One callback closes or continues load-more through finishLoadMore; the other reloads
        // from page 1 through loadNews.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Despite its name, finishLoadMore is what requests the next page when the
                // presenter has more.
                finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                NewsFeedFragment.this.loadNews();
            }
        });
        mTvNetError.setOnClickListener(v -> loadNews());
        // Both of these start from the argument values; onScrollOffset later changes them through
        // updateRecommendVisibility.
        mFlNewsRecommend.setVisibility(showRecommend ? View.VISIBLE : View.GONE);
        updateRecommendBackground(needRadius);
        mLlReadMore.setOnClickListener(v -> {
            if (scrollAppbarListener != null) {
                scrollAppbarListener.onClickScrollAppbar();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The visible flag gates stopVideoIfPlayingIn, so holders handed back while the page is
        // hidden leave playback alone.
        visible = !hidden;
        if (hidden) {
            stopPlayingVideo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }

    /** An embedded feed's host page hidden (its tab left) stops playback as this page's own hiding does. */
    @Override
    protected void onVisibilityChanged(boolean visible, boolean invokeByLifecycle) {
        super.onVisibilityChanged(visible, invokeByLifecycle);
        if (!visible && !invokeByLifecycle) {
            stopPlayingVideo();
        }
    }

    /**
     * Two of the four corners get a 12dp radius when needRadius is true, and the other two stay
     * square; the white drawable is set on the whole root view.
     */
    private void updateRecommendBackground(boolean needRadius) {
        Drawable drawable = new DrawableCreator.Builder()
                .setSolidColor(Color.WHITE)
                .setCornersRadius(0.0f, 0.0f, needRadius ? ScreenUtil.dp2px(12.0f) : 0.0f,
                        needRadius ? ScreenUtil.dp2px(12.0f) : 0.0f)
                .build();
        rootView.setBackground(drawable);
    }

    private void finishLoadMore() {
        // With an empty list there is nothing to page after, so this closes the footer, turns
        // pull-to-refresh back on unless the error layout is showing, and marks the adapter's
        // load-more complete.
        if (adapter != null && (adapter.getData() == null || adapter.getData().isEmpty())) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishLoadMore();
                if (!mRefreshLayout.isEnableRefresh() && mNetErrorLayout.getVisibility() != View.VISIBLE) {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
            adapter.loadMoreComplete();
        }
        else if (presenter != null) {
            // When more pages exist, the footer stays open until onNewsLoaded finishes it;
            // otherwise the adapter shows its end state and the footer closes at once.
            if (presenter.hasMore()) {
                presenter.loadMore();
            } else {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadTabEvent event) {
        // Acts only on events of type "news_feed", and only while the host activity exists and is
        // not finishing.
        if (TextUtils.equals(event.getType(), "news_feed")
                && mActivityRef != null && mActivityRef.get() != null
                && !mActivityRef.get().isFinishing()) {
            refreshIfNeeded();
        }
    }

    public boolean refreshIfNeeded() {
        // Does nothing while the error layout is showing, because isNetOk reads only that layout's
        // visibility.
        if (mRefreshLayout != null && isNetOk()) {
            long curTime = System.currentTimeMillis();
            // the bottom tab always refreshes, other pages only after the configured interval (seconds)
            if (weatherFrom == BaseConstants.WeatherFrom.BOTTOM_TAB ||
                    curTime - lastRefreshTime > AbTestManager.getInstance().getNewsFeedRefreshInterval() * 1000L) {
                scrollToTop();
                mRefreshLayout.setEnableRefresh(true);
                // Returns true so callers know a refresh was started; lastRefreshTime is updated
                // only on this path.
                mRefreshLayout.autoRefresh();
                lastRefreshTime = curTime;
                return true;
            }
        }
        return false;
    }

    private boolean isNetOk() {
        // Network "ok" here means only that the error layout is not visible; no connectivity check
        // is made.
        return mNetErrorLayout != null && mNetErrorLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null && isNetOk()) {
            stopPlayingVideo();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setScrollAppbarListener(OnClickScrollAppbarListener listener) {
        scrollAppbarListener = listener;
    }

    public void setAutoLoad(boolean auto) {
        autoLoad = auto;
    }

    @Override
    public void onScrollOffset(float curOffset, float totalOffset) {
        int screenHeight = com.norvarel.framework.core.utils.ScreenUtil.getScreenHeight(rootView.getContext());
        // isPart is false only when curOffset is exactly -totalOffset: for example, -200 against
        // 200 hides the header, while -150 shows it.
        boolean isPart = curOffset != -totalOffset;
        updateRecommendVisibility(isPart);
        if (autoLoad) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (!recommendLoaded && rootView != null && rootView.isAttachedToWindow()) {
                if (location == null) {
                    location = new int[2];
                }
                rootView.getLocationOnScreen(location);
                // Every offset callback cancels any pending load, so during continuous scrolling
                // the delayed load fires only 1000 ms after the last callback that found the feed
                // on screen.
                handler.removeMessages(MSG_LOAD_DATA);
                // location[1] is the root's top edge in screen coordinates, so the test passes
                // once that edge is at or above the bottom of the screen.
                if (location[1] <= screenHeight) {
                    long curTime = System.currentTimeMillis();
                    // within the first 3 seconds the load is delayed until scrolling settles
                    if (curTime - startTime < 3000) {
                        handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 1000);
                    } else {
                        recommendLoaded = true;
                        loadNews();
                    }
                }
            }
        }
    }

    public void updateRecommendVisibility(boolean isPart) {
        if (mFlNewsRecommend != null) {
            int visibility = isPart ? View.VISIBLE : View.GONE;
            // The background is rebuilt only when visibility actually changes, with rounded
            // corners exactly when the header becomes visible.
            if (mFlNewsRecommend.getVisibility() != visibility) {
                mFlNewsRecommend.setVisibility(visibility);
                updateRecommendBackground(isPart);
            }
        }
    }

    private void loadNews() {
        // Stops the inline video first, because a refresh replaces the data and the recorded
        // position would no longer match the list.
        stopPlayingVideo();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    private void initPresenter() {
        presenter = new NewsFeedPresenter(this);
    }

    private void initRecyclerView() {
        adapter = new NewsAdapter(null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores clicks whose position is outside the current data, such as clicks that
            // arrive after the list has changed.
            if (adapter.getData() == null || adapter.getData().isEmpty() ||
                    position < 0 || position >= adapter.getData().size()) {
                return;
            }
            NewsItemModel model = (NewsItemModel) adapter.getData().get(position);
            // Items that are not content, or content that is neither an article nor a video,
            // ignore clicks.
            if (model.isContent()) {
                if (model.isArticle()) {
                    openArticle(model);
                } else if (model.isVideo()) {
                    playVideo(model, position);
                }
            }
        });
        // The adapter passes a holder to this listener; the video is stopped only if that holder
        // is at the playing position.
        adapter.setOnItemHolderListener(holder -> stopVideoIfPlayingIn(holder));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private Paint paint;

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                // The paint is created once on the first draw and reused for every later frame.
                if (paint == null) {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(ScreenUtil.dp2px(0.5f));
                    paint.setColor(0xffeeeeee);
                }
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    int position = layoutManager.getPosition(view);
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    // divider under content and ad items, except the last one
                    if ((((NewsAdapter) adapter).getItem(position).isContent() ||
                            ((NewsAdapter) adapter).getItem(position).isAd()) && position != adapter.getItemCount() - 1) {
                        int left = view.getLeft() + ScreenUtil.dp2px(15.0f);
                        int top = view.getBottom() + ScreenUtil.dp2px(0.5f);
                        int right = view.getRight() - ScreenUtil.dp2px(15.0f);
                        int bottom = top;
                        c.drawLine(left, top, right, bottom, paint);
                    }

                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets the 0.5dp bottom gap, including items that get no divider line.
                outRect.bottom = ScreenUtil.dp2px(0.5f);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                NewsFeedScrollObservable.getInstance().notifyScrollStateChanged(recyclerView, newState, weatherFrom);
                // reportExposure reports only when the new state is idle, so each scroll gesture
                // reports once, when it settles.
                reportExposure(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The direction of the latest scroll step becomes the direct field ("1" for down)
                // in exposure reports.
                scrollingDown = dy > 0;
                NewsFeedScrollObservable.getInstance().notifyScrolled(recyclerView, dx, dy, weatherFrom);
            }
        });
    }

    private void openArticle(NewsItemModel model) {
        if (getActivity() != null) {
            // Opens the content detail page with content_id in the web fragment, then reports the
            // click with from "0"; video clicks use from "1".
            String url = UrlUtil.create().url(QkdHttpUrl.NewsFeed.CONTENT_DETAIL).addParam("content_id", model.getId()).build();
            QkdWebFragment.start(getActivity(), QkdWebFragment.newArgs().with("url", url).with("title", model.getTitle()));
            ReportUtil.reportNewsClick(ReportInfo.newInstance()
                    .setId(model.getId())
                    .setFrom("0")
                    .setFromEx(VideoPlayerUtils.getReportFrom(weatherFrom))
                    .setType(model.getReportType()));
        }
    }

    private void playVideo(NewsItemModel model, int position) {
        // Clicking the item that is already playing does nothing; clicking another item stops the
        // current video first.
        if (position != playingPosition) {
            stopPlayingVideo();
            // playingPosition is recorded before the holder lookup, so a later stopVideo still has
            // a position to release even if no holder was found here.
            playingPosition = position;
            BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                FrameLayout layoutVideoContainer = holder.getView(R.id.layoutVideoContainer);
                // The container is made visible before play starts; stopVideo uses this visibility
                // to tell that the player sits in the container.
                layoutVideoContainer.setVisibility(View.VISIBLE);
                presenter.playVideo(model, position, getActivity(), layoutVideoContainer);
                ReportUtil.reportNewsClick(ReportInfo.newInstance()
                        .setId(model.getId())
                        .setFrom("1")
                        .setFromEx(VideoPlayerUtils.getReportFrom(weatherFrom))
                        .setType(model.getReportType()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // The player type comes from the host activity: 10016 inside MainActivity, 10017
        // otherwise. These are the same two values the presenter chooses from.
        VideoPlayerManager.getInstance().onPageResume(
                getActivity() instanceof MainActivity ? 10016 : 10017);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, visible is false, so stopVideoIfPlayingIn leaves the playing video alone.
        visible = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoPlayerManager.getInstance().onPageStop(true,
                getActivity() instanceof MainActivity ? 10016 : 10017);
    }

    private void stopVideoIfPlayingIn(BaseViewHolder holder) {
        // All three conditions must hold; in particular, a player in full screen keeps playing
        // even when its holder is handed back.
        if (holder.getAdapterPosition() == playingPosition && visible && !PlayerViewManager.getInstance().isFullScreen()) {
            stopVideo(holder);
        }
    }

    private void stopPlayingVideo() {
        stopVideo(null);
    }

    /**
     * Does nothing when nothing is playing. If the holder is off screen, the player is released
     * without it. If its container is not visible, playingPosition is left as it is, so a later
     * call can still stop it.
     */
    private void stopVideo(BaseViewHolder holder) {
        if (playingPosition == -1) {
            return;
        }
        if (holder == null) {
            // With no holder passed in, the holder currently at the playing position is looked up;
            // it is null when that item is off screen.
            holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(playingPosition);
        }
        if (holder != null) {
            FrameLayout layoutVideoContainer = holder.getView(R.id.layoutVideoContainer);
            if (layoutVideoContainer == null || layoutVideoContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            // The position is cleared before the views are removed and the shared player is
            // released.
            playingPosition = -1;
            layoutVideoContainer.removeAllViews();
            layoutVideoContainer.setVisibility(View.GONE);
            VideoPlayerManager.getInstance().release(true, false);
        } else {
            playingPosition = -1;
            VideoPlayerManager.getInstance().release(true, false);
        }
    }

    @Override
    protected void onVisible() {
        // With autoLoad off, every onVisible call from the base class triggers a fresh load.
        if (!autoLoad) {
            loadNews();
        }
    }

    @Override
    public void onNewsLoaded(boolean isRefresh, List<NewsItemModel> models) {
        if (mRefreshLayout != null) {
            // Every response re-enables refresh and load-more, which reverses the disabling done
            // by showNetError(true).
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setEnableRefresh(true);
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        adapter.loadMoreComplete();
        showNetError(false);
        // Empty result: with no more pages, the adapter shows its end state and load-more is
        // turned off. With more pages but an empty adapter (as after a failed first load), the
        // error layout appears. Otherwise the existing list is kept.
        if (models == null || models.isEmpty()) {
            if (!presenter.hasMore()) {
                adapter.loadMoreEnd();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    showNetError(true);
                }
            }
        } else {
            // A refresh replaces the whole list, and a later page is appended to it.
            if (isRefresh) {
                adapter.setNewData(models);
            } else {
                adapter.addData(models);
            }
        }
    }

    @Override
    public void setDetailPageMode(boolean isDetailPage) {
        if (getActivity() != null) {
            if (isDetailPage) {
                // In detail mode the activity's back press goes to the player; leaving detail mode
                // clears that callback.
                if (getActivity() instanceof ISwitchToDetail) {
                    ((ISwitchToDetail) getActivity()).setBackPressedCallback(() -> VideoPlayerManager.getInstance().onBackPressed());
                }
            } else {
                if (getActivity() instanceof ISwitchToDetail) {
                    ((ISwitchToDetail) getActivity()).setBackPressedCallback(null);
                }
            }
        }
    }

    @Override
    public BaseConstants.WeatherFrom getWeatherFrom() {
        return weatherFrom;
    }

    @Override
    public void showEndSharePanel(boolean isCompletion, NewsItemModel model, ViewGroup container) {
        if (getContext() != null) {
            VideoEndSharePanel panel = new VideoEndSharePanel(getContext());
            panel.show(isCompletion, PlayerUtils.convertToVideoModel(model), null, new VideoEndSharePanel.VideoShareCallback() {
                @Override
                public void onDismiss() {
                    // Errors from removing the panel are swallowed, so the replay below still
                    // runs.
                    try {
                        container.removeView(panel);
                    } catch (Throwable e) {
                        // ignore
                    }
                    // Dismissing the end share panel restarts the video through the shared player.
                    VideoPlayerManager.getInstance().replay();
                }
            });
            container.addView(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Showing the error hides the list and turns off both refresh and load-more. Hiding the error
     * does not turn them back on; onNewsLoaded and refreshIfNeeded do that.
     */
    private void showNetError(boolean isShow) {
        if (isShow) {
            if (mRecyclerView.getVisibility() != View.GONE) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mNetErrorLayout.getVisibility() != View.VISIBLE) {
                mNetErrorLayout.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
            }
        } else {
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mNetErrorLayout.getVisibility() != View.GONE) {
                mNetErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    private void reportExposure(RecyclerView recyclerView, int newStatus) {
        if (newStatus == RecyclerView.SCROLL_STATE_IDLE) {
            List<NewsItemModel> items = adapter.getData();
            if (items.isEmpty()) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = manager.findFirstVisibleItemPosition();
            int lastPosition = manager.findLastVisibleItemPosition();
            if (firstPosition != -1 && lastPosition != -1) {
                // Walks every visible position: for example, first 3 and last 6 gives positions 3
                // through 6, four items. Positions outside the data are skipped, ads are not
                // reported, and the reported position is the 1-based position the presenter set
                // within the item's page.
                for (int i = 0; i < lastPosition - firstPosition + 1; i++) {
                    if (ListUtils.isValidIndex(firstPosition + i, items)) {
                        NewsItemModel model = items.get(firstPosition + i);
                        if (!model.isAd()) {
                            ReportUtil.reportNewsShow(ReportInfo.newInstance()
                                    .setId(model.getId())
                                    .setFrom(VideoPlayerUtils.getReportFrom(weatherFrom))
                                    .setType(model.getReportType())
                                    .setPosition(String.valueOf(model.getReportPosition()))
                                    .setDirect(scrollingDown ? "1" : "0")
                            );
                        }
                    }
                }
            }
        }
    }

}
