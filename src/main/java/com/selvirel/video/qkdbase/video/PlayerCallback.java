package com.selvirel.video.qkdbase.video;

/**
 * Told what a player started by {@link VideoPlayerManager} does; override what you need.
 */
public abstract class PlayerCallback {

    /** Playback ended by itself: completed, failed, or stopped by the system. */
    public void onPlayStop(boolean isError, boolean isCompletion, boolean isStopBySystem,
                           VideoPlayerLayout player, VideoReportInfo reportInfo) {
    }

    /** The player went full screen (the detail page) or came back. */
    public void onSwitchDetail(boolean isDetailPage) {
    }

    /** Watch time to count, when a player is stopped or its page leaves the screen. */
    public void onReportDuration(VideoReportInfo reportInfo) {
    }
}
