/*
 * Shows one video and the list tied to it. loadData reads the id from the arguments and sends two
 * requests: the video itself, which play hands to VideoPlayerManager, and the list for that id,
 * which fills the adapter. Tapping a list item writes its id into the same arguments and loads
 * again, so the arguments always name the video on screen. Whether the host activity is
 * ISwitchToDetail decides the page type, the back handling and what close does, and both player
 * stop and duration events go to played, which adds watch time and sends a play report.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.newsfeed.model.NewsFeedListModel;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.VideoService;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.video.PlayerCallback;
import com.selvirel.video.qkdbase.video.VideoPlayerInfo;
import com.selvirel.video.qkdbase.video.VideoPlayerLayout;
import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.selvirel.video.qkdbase.video.VideoReportInfo;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.VideoListAdapter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import statistic.report.ReportUtil;

/**
 * A video's detail: plays the video named in the bundle (extra_news_id, asked from the server)
 * and lists the related videos; a related one plays in its place. Over the main screen's tabs
 * (ISwitchToDetail) back goes to the video tab; on a screen of its own back closes the screen.
 * Watch time counts and is reported with the bundle's extra_news_from.
 */
public class VideoDetailFragment extends BaseFragment {

    /**
     * Argument key for the id of the video to show; VideoSimpleMenuFragment sets it when opening a
     * detail.
     */
    public static final String EXTRA_NEWS_ID = "extra_news_id";

    private VideoListAdapter adapter;
    private FrameLayout playerContainer;
    private TextView titleView;
    /**
     * Back goes to the player first; if the player does not take it, close runs, and since close
     * returns true the press is consumed either way.
     */
    private final MainActivity.BackPressedCallback backCallback = () -> VideoPlayerManager.getInstance().onBackPressed() || close();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void initView(View view) {
        playerContainer = view.findViewById(R.id.fl_player);
        titleView = view.findViewById(R.id.tv_video_title);
        // The in-page back button closes without offering the press to the player.
        view.findViewById(R.id.tv_back).setOnClickListener(v -> close());
        RecyclerView list = view.findViewById(R.id.rv_related);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoListAdapter();
        adapter.setOnItemClickListener((a, v, position) -> {
            // Overwriting the argument makes later reloads, such as on being shown again, use the
            // tapped video.
            getArguments().putString(EXTRA_NEWS_ID, adapter.getItem(position).getId());
            loadData();
        });
        list.setAdapter(adapter);
        // Takes effect only on an ISwitchToDetail host; elsewhere the activity handles back
        // itself.
        setBackCallback(backCallback);
    }

    @Override
    protected void loadData() {
        // The two requests below run independently; neither waits for the other.
        String id = getArguments().getString(EXTRA_NEWS_ID);
        VideoService.getVideo(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<NewsItemModel>() {
                    @Override
                    protected void onSuccess(NewsItemModel item) {
                        // A null rootView means the view is gone; a hidden fragment does not start
                        // playback, so a late reply after hiding plays nothing.
                        if (rootView != null && !isHidden()) {
                            play(item);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (rootView != null) {
                            // Only the title reports the failure; the list keeps what it showed.
                            titleView.setText(R.string.video_load_failed);
                        }
                    }
                });
        // Asks for page 1 of the list tied to this id, with type and author left null.
        VideoService.getVideos(null, null, id, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<NewsFeedListModel>() {
                    @Override
                    protected void onSuccess(NewsFeedListModel data) {
                        if (rootView != null) {
                            // Replaces the whole list rather than appending.
                            adapter.setNewData(data.getItems());
                        }
                    }
                });
    }

    private void play(NewsItemModel item) {
        titleView.setText(item.getTitle());
        // The page type chosen here must match the one used in onResume and onPause so those calls
        // reach this player.
        VideoPlayerManager.getInstance().play(getActivity(), getPageType(), playerContainer,
                VideoPlayerInfo.newInstance(item, 0), null, null, item.getTitle(), 0, false, false,
                new PlayerCallback() {
                    @Override
                    public void onPlayStop(boolean isError, boolean isCompletion, boolean isStopBySystem,
                                           VideoPlayerLayout player, VideoReportInfo reportInfo) {
                        // Both callbacks report; the watch time comes from the reportInfo passed
                        // each time.
                        played(item, reportInfo);
                    }

                    @Override
                    public void onReportDuration(VideoReportInfo reportInfo) {
                        played(item, reportInfo);
                    }
                });
    }

    private void played(NewsItemModel item, VideoReportInfo reportInfo) {
        PlayDurationManager.getInstance().addPlayDuration(true, reportInfo.watchTime);
        // extra_news_from is read as an int, so a missing key is reported as "0".
        ReportUtil.reportVideoPlay(ReportInfo.newInstance()
                .setId(item.getId())
                .setFrom(String.valueOf(getArguments().getInt("extra_news_from")))
                .setType("2")
                .setDuration(String.valueOf(reportInfo.watchTime))
                .setTotalDuration(String.valueOf(reportInfo.durationTime)));
    }

    /** The main screen's players pause with it (10016), the other screens' with theirs (10017). */
    private int getPageType() {
        return getActivity() instanceof ISwitchToDetail ? 10016 : 10017;
    }

    private void setBackCallback(MainActivity.BackPressedCallback callback) {
        // On any other host no callback is set.
        if (getActivity() instanceof ISwitchToDetail) {
            ((ISwitchToDetail) getActivity()).setBackPressedCallback(callback);
        }
    }

    private boolean close() {
        // Released before leaving so no playback continues behind the tab or after the screen
        // finishes.
        VideoPlayerManager.getInstance().release(true, false);
        if (getActivity() instanceof ISwitchToDetail) {
            // The event is posted before switching to the video tab.
            EventBus.getDefault().post(new RemoveVideoDetailEvent());
            ((ISwitchToDetail) getActivity()).showTab(BottomTabType.VIDEO);
        } else {
            getActivity().finish();
        }
        // Returning true tells the back callback the press was handled.
        return true;
    }

    /** Shown again over the tabs, with the bundle of another video. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding stops playback; showing sets the back callback again and reloads from the
            // arguments, which may name another video.
            VideoPlayerManager.getInstance().release(true, false);
        } else {
            setBackCallback(backCallback);
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page type as play, so only this page's player resumes.
        VideoPlayerManager.getInstance().onPageResume(getPageType());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only the player registered under this page's type.
        VideoPlayerManager.getInstance().onPageStop(true, getPageType());
    }
}
