package com.selvirel.video.qkdbase.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qukan.media.player.QkmPlayerView;

/**
 * Plays one video at a time inside a list item. The player belongs to a page type (10016: the
 * main screen, 10017: other screens), whose stop pauses it and whose resume goes on. Watch time
 * goes to the callback when playback ends (onPlayStop) or the player is stopped
 * (onReportDuration).
 */
public final class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private VideoPlayerLayout player;
    private PlayerCallback callback;
    private View coverView;
    private ViewGroup fullScreenParent;
    private int pageType;
    private boolean pausedByPage;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays info in container (filled by the player), ending any other player first. coverView
     * (or null) is hidden while the player shows; fullScreenParent (null: the activity's content)
     * takes the player in full screen, where title (or null) shows.
     */
    public void play(Activity activity, int pageType, ViewGroup container, VideoPlayerInfo info,
                     View coverView, ViewGroup fullScreenParent, String title, int position,
                     boolean mute, boolean loop, PlayerCallback callback) {
        release(true, false);
        this.pageType = pageType;
        this.coverView = coverView;
        this.fullScreenParent = fullScreenParent != null ? fullScreenParent
                : (ViewGroup) activity.findViewById(android.R.id.content);
        this.callback = callback;
        pausedByPage = false;
        VideoPlayerLayout layout = new VideoPlayerLayout(activity, title);
        player = layout;
        container.removeAllViews();
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (coverView != null) {
            coverView.setVisibility(View.INVISIBLE);
        }
        layout.play(info.url, mute, loop, new QkmPlayerView.Listener() {
            @Override
            public void onPrepared() {
                layout.onStarted();
            }

            @Override
            public void onCompletion() {
                if (!loop) {
                    stopped(layout, false, true);
                }
            }

            @Override
            public void onError(int what) {
                stopped(layout, true, false);
            }
        });
    }

    private void stopped(VideoPlayerLayout layout, boolean isError, boolean isCompletion) {
        if (layout == player) {
            layout.onStopped();
            callback.onPlayStop(isError, isCompletion, false, layout, layout.takeReportInfo());
        }
    }

    /**
     * Stops and removes the player. reportDuration passes the watch time to onReportDuration;
     * notifyStop tells onPlayStop, as a stop by the system.
     */
    public void release(boolean reportDuration, boolean notifyStop) {
        VideoPlayerLayout layout = player;
        if (layout == null) {
            return;
        }
        if (PlayerViewManager.getInstance().isFullScreen()) {
            PlayerViewManager.getInstance().exitFullScreen();
            callback.onSwitchDetail(false);
        }
        player = null;
        layout.release();
        VideoReportInfo reportInfo = layout.takeReportInfo();
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (reportDuration) {
            callback.onReportDuration(reportInfo);
        }
        if (notifyStop) {
            callback.onPlayStop(false, false, true, layout, reportInfo);
        }
    }

    /** Plays the current video again from the start (after the end panel). */
    public void replay() {
        if (player != null) {
            player.replay();
        }
    }

    public void onPageResume(int pageType) {
        if (player != null && pausedByPage && this.pageType == pageType) {
            pausedByPage = false;
            player.resume();
        }
    }

    /** The page left the screen: its player pauses; reportDuration passes the watch time so far. */
    public void onPageStop(boolean reportDuration, int pageType) {
        if (player != null && this.pageType == pageType) {
            player.pause();
            pausedByPage = true;
            if (reportDuration) {
                callback.onReportDuration(player.takeReportInfo());
            }
        }
    }

    /** Back leaves full screen first; returns whether it was taken. */
    public boolean onBackPressed() {
        if (player != null && PlayerViewManager.getInstance().isFullScreen()) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    void toggleFullScreen() {
        boolean full = !PlayerViewManager.getInstance().isFullScreen();
        if (full) {
            PlayerViewManager.getInstance().enterFullScreen(player, fullScreenParent);
        } else {
            PlayerViewManager.getInstance().exitFullScreen();
        }
        player.setFullScreen(full);
        callback.onSwitchDetail(full);
    }

    /** A player taken off the screen with its list item stops. */
    void onPlayerDetached(VideoPlayerLayout layout) {
        if (layout == player) {
            release(true, false);
        }
    }
}
