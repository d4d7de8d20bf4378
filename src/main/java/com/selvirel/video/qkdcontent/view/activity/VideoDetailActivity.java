package com.selvirel.video.qkdcontent.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;

/**
 * A video's detail on a screen of its own (the widget's video items open it with extra_news_id):
 * the detail page with the screen's extras.
 */
public class VideoDetailActivity extends ContentHostActivity {

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new VideoDetailFragment();
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        return fragment;
    }

    /** Back leaves full screen first. */
    @Override
    public void onBackPressed() {
        if (!VideoPlayerManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
