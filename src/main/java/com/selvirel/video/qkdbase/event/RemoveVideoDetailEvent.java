package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the video detail page over the main screen is being removed.
 */
public class RemoveVideoDetailEvent {
}
