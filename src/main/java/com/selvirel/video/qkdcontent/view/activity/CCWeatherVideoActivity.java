/*
 * Plays one weather video on a page of its own. initData either takes the model CCWeatherManager
 * already holds or registers a listener and starts the manager, and both paths end in play, which
 * fills the title views and hands the player container to VideoPlayerManager. The page type ties
 * that player to this page, so onResume and onPause resume and stop only this page's playback, and
 * back is offered to the player manager before the activity closes.
 */
package com.selvirel.video.qkdcontent.view.activity;

import android.widget.TextView;

import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.CCWeatherManager;
import com.selvirel.video.qkdbase.video.PlayerCallback;
import com.selvirel.video.qkdbase.video.VideoPlayerInfo;
import com.selvirel.video.qkdbase.video.VideoPlayerManager;
import com.selvirel.video.qkdcontent.R;

/**
 * The weather video of the day (the weather home's video card opens it): plays it under its
 * title, subtitle and date. The video CCWeatherManager keeps plays at once; otherwise it is asked
 * for.
 */
public class CCWeatherVideoActivity extends BaseActivity {

    /**
     * Key under which VideoPlayerManager groups this page's player; play, onPageResume and
     * onPageStop must all pass the same value or they act on another page's player.
     */
    private static final int PAGE_TYPE = 10017;

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cc_weather_video;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_video_title);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // A held model skips both the listener and the start call, so playback begins without
        // waiting for a request.
        VideoItemModel model = CCWeatherManager.getInstance().getCachedVideoModel();
        if (model != null) {
            play(model);
            return;
        }
        CCWeatherManager.getInstance().addWeatherModelListener(new CCWeatherManager.OnGetWeatherModelListener() {
            @Override
            public void onGetModel(VideoItemModel model) {
                // The model can arrive after the page has begun closing; playing then would attach
                // a player to a leaving screen.
                if (!isFinishing()) {
                    play(model);
                }
            }

            @Override
            public void onGetModelFailed() {
                titleView.setText(R.string.video_load_failed);
            }
        });
        // The listener is registered before start, so it is in place whenever the manager delivers
        // its result.
        CCWeatherManager.getInstance().start();
    }

    private void play(VideoItemModel model) {
        titleView.setText(model.getTitle());
        ((TextView) findViewById(R.id.tv_video_sub_title)).setText(model.getSubTitle() + model.getDate());
        // The empty PlayerCallback means this page reacts to no player events and reports no watch
        // time.
        VideoPlayerManager.getInstance().play(this, PAGE_TYPE, findViewById(R.id.fl_player),
                VideoPlayerInfo.newInstance(model.getUrl()), null, null, model.getTitle(), 0, false, false,
                new PlayerCallback() {
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onPageResume(PAGE_TYPE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPageStop(false, PAGE_TYPE);
    }

    /** Back leaves full screen first. */
    @Override
    public void onBackPressed() {
        // onBackPressed returns true when the player took the press; only when it returns false
        // does the activity handle back itself.
        if (!VideoPlayerManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
