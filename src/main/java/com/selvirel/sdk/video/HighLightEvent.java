package com.selvirel.sdk.video;

/**
 * EventBus event for guide highlights: type 3 the startup chain is over (data: whether the app
 * was launched fresh), 4 a video detail opened, 7 the main screen paused.
 */
public class HighLightEvent {

    public int type;
    public Object data;

    public HighLightEvent type(int type) {
        this.type = type;
        return this;
    }

    public HighLightEvent data(Object data) {
        this.data = data;
        return this;
    }
}
