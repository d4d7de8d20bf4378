package com.selvirel.video.qkdbase.video;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qukan.media.player.QkmPlayerView;
import com.selvirel.util.ScreenUtil;

/**
 * The inline player: the video on black, a title shown in full screen, and a "全屏" button. A tap
 * pauses or resumes. It counts the time actually played. Taken off the screen (other than for
 * full screen), it stops.
 */
public class VideoPlayerLayout extends FrameLayout {

    private final TextView titleView;
    private QkmPlayerView playerView;
    private QkmPlayerView.Listener listener;
    private String url;
    private boolean mute;
    private boolean loop;
    /** When the current stretch of playing began (0: not playing). */
    private long playingSince;
    /** Time played before the current stretch, since the last report. */
    private long watched;

    VideoPlayerLayout(Context context, String title) {
        super(context);
        setBackgroundColor(Color.BLACK);
        int padding = ScreenUtil.dp2px(10);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(title);
        titleView.setVisibility(GONE);
        TextView fullScreenView = new TextView(context);
        fullScreenView.setText("全屏");
        fullScreenView.setTextColor(Color.WHITE);
        fullScreenView.setPadding(padding, padding, padding, padding);
        fullScreenView.setOnClickListener(v -> VideoPlayerManager.getInstance().toggleFullScreen());
        addView(fullScreenView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(v -> {
            if (playerView.isPlaying()) {
                pause();
            } else {
                resume();
            }
        });
    }

    void play(String url, boolean mute, boolean loop, QkmPlayerView.Listener listener) {
        this.url = url;
        this.mute = mute;
        this.loop = loop;
        this.listener = listener;
        playerView = new QkmPlayerView(getContext());
        playerView.setListener(listener);
        addView(playerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerView.play(url, mute, loop);
    }

    void setFullScreen(boolean fullScreen) {
        titleView.setVisibility(fullScreen && titleView.length() > 0 ? VISIBLE : GONE);
    }

    void onStarted() {
        if (playingSince == 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    void onStopped() {
        if (playingSince != 0) {
            watched += SystemClock.elapsedRealtime() - playingSince;
            playingSince = 0;
        }
    }

    void pause() {
        playerView.pause();
        onStopped();
    }

    void resume() {
        playerView.resume();
        if (playerView.isPlaying()) {
            onStarted();
        }
    }

    /** Plays again from the start; a video that never started is opened anew. */
    void replay() {
        if (playerView.getDuration() > 0) {
            playerView.replay();
            onStarted();
        } else {
            removeView(playerView);
            playerView.release();
            play(url, mute, loop, listener);
        }
    }

    void release() {
        onStopped();
        playerView.release();
    }

    /** The time watched since the last call, and the length. */
    VideoReportInfo takeReportInfo() {
        boolean playing = playingSince != 0;
        onStopped();
        VideoReportInfo info = new VideoReportInfo(watched, playerView.getDuration());
        watched = 0;
        if (playing) {
            onStarted();
        }
        return info;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!PlayerViewManager.getInstance().isMoving()) {
            VideoPlayerManager.getInstance().onPlayerDetached(this);
        }
    }
}
