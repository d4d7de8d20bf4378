package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: a tab finished loading its data (the tab bar stops its loading animation).
 */
public class LoadFinishEvent {
}
