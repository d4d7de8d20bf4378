package com.selvirel.video.qkdbase.video;

/**
 * A player's figures for a report: the time watched since the last report and the video's
 * length, both in ms.
 */
public class VideoReportInfo {

    public final long watchTime;
    public final long durationTime;

    public VideoReportInfo(long watchTime, long durationTime) {
        this.watchTime = watchTime;
        this.durationTime = durationTime;
    }
}
