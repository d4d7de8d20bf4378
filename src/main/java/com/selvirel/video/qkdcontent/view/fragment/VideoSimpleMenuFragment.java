/*
 * Lists videos from VideoService in a RecyclerView and opens a detail on tap. The arguments choose
 * the mode: with an author id, set by newInstance, it asks for that author's videos and titles the
 * page with the name; without arguments it asks by getVideoType and uses getTitleRes. Subclasses
 * change only the type, the title and the layout manager. A failed load shows an error view that
 * reloads when tapped.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.newsfeed.model.NewsFeedListModel;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.Author;
import com.selvirel.sdk.video.VideoService;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.VideoListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The video tab (精彩视频): the videos from the server. A tap shows the video's detail over the
 * tabs (ISwitchToDetail), or on its own screen where there are no tabs. Made for an author, it
 * lists that author's videos under the author's name.
 */
public class VideoSimpleMenuFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance; when they are absent the fragment is in tab mode.
     */
    private static final String EXTRA_AUTHOR_ID = "extra_author_id";
    private static final String EXTRA_AUTHOR_NAME = "extra_author_name";

    private VideoListAdapter adapter;
    private TextView errorView;

    /**
     * Author id and name go into the arguments bundle, so the fragment can be rebuilt from it.
     */
    public static VideoSimpleMenuFragment newInstance(Author author) {
        VideoSimpleMenuFragment fragment = new VideoSimpleMenuFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTHOR_ID, author.getId());
        args.putString(EXTRA_AUTHOR_NAME, author.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    /** The kind of video listed ("video", "small"). */
    protected String getVideoType() {
        return "video";
    }

    /**
     * Used only when no author name was given.
     */
    protected int getTitleRes() {
        return R.string.video_tab_title;
    }

    /**
     * One column by default; SmallVideoFragment2 returns a two-column grid.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * A fragment made without arguments, such as the tab, gets null for every key.
     */
    private String getArgument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Override
    protected void initView(View view) {
        TextView titleView = view.findViewById(R.id.tv_video_list_title);
        String author = getArgument(EXTRA_AUTHOR_NAME);
        // A non-null name means author mode.
        if (author != null) {
            titleView.setText(author);
        } else {
            titleView.setText(getTitleRes());
        }
        RecyclerView list = view.findViewById(R.id.rv_videos);
        list.setLayoutManager(createLayoutManager());
        adapter = new VideoListAdapter();
        // The item is looked up at tap time, so it matches the data set last.
        adapter.setOnItemClickListener((a, v, position) -> openDetail(adapter.getItem(position)));
        list.setAdapter(adapter);
        errorView = view.findViewById(R.id.tv_video_error);
        // Tapping the error view repeats the same request.
        errorView.setOnClickListener(v -> loadData());
    }

    @Override
    protected void loadData() {
        String authorId = getArgument(EXTRA_AUTHOR_ID);
        // Only one of type and author id is sent: the tab asks ("video", null, null, 1), an author
        // page (null, id, null, 1).
        VideoService.getVideos(authorId == null ? getVideoType() : null, authorId, null, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<NewsFeedListModel>() {
                    @Override
                    protected void onSuccess(NewsFeedListModel data) {
                        if (rootView != null) {
                            // Hides any error left from an earlier failed load.
                            errorView.setVisibility(View.GONE);
                            adapter.setNewData(data.getItems());
                            // the user has seen the video list: later starts check for updates
                            SpUtil.putBoolean("key_intro_video_list", true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only the error view changes; the list keeps what it showed.
                        if (rootView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void openDetail(NewsItemModel item) {
        Bundle bundle = new Bundle();
        bundle.putString(VideoDetailFragment.EXTRA_NEWS_ID, item.getId());
        // Over the tabs the host shows the detail in place; a host without tabs gets a screen of
        // its own.
        if (getActivity() instanceof ISwitchToDetail) {
            ((ISwitchToDetail) getActivity()).showVideoDetail(bundle, 0, false);
        } else {
            // The route opens a separate screen carrying the same bundle, with the id under
            // extra_news_id.
            Router.build("qkan://app/video_detail").with(bundle).go(getActivity());
        }
    }
}
