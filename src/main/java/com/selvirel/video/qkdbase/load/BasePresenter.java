package com.selvirel.video.qkdbase.load;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * A presenter holding its view weakly (the view may go away while work is under way). One that
 * answers isNeedEventBus() with true is subscribed to EventBus from its creation.
 */
public abstract class BasePresenter<V> {

    protected WeakReference<V> mViewRef;

    public BasePresenter(V view) {
        mViewRef = new WeakReference<>(view);
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isNeedEventBus() {
        return false;
    }
}
