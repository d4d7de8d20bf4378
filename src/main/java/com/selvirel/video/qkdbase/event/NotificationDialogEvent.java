package com.selvirel.video.qkdbase.event;

/**
 * EventBus event about the startup permission prompts: type 1 a prompt is shown, 2 none is shown
 * (the startup chain goes on).
 */
public class NotificationDialogEvent {

    public int type;

    public NotificationDialogEvent type(int type) {
        this.type = type;
        return this;
    }
}
