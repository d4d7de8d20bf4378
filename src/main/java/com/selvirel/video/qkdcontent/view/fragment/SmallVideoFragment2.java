package com.selvirel.video.qkdcontent.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvirel.video.qkdcontent.R;

/**
 * The small-video tab (小视频): the short videos from the server, two to a row; a tap opens the
 * video as on the video tab.
 */
public class SmallVideoFragment2 extends VideoSimpleMenuFragment {

    @Override
    protected String getVideoType() {
        return "small";
    }

    @Override
    protected int getTitleRes() {
        return R.string.video_small_title;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }
}
