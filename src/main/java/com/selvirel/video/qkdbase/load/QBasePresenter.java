package com.selvirel.video.qkdbase.load;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * The base of a screen's presenter: holds its view and, when {@link #isNeedEventBus()}, is
 * subscribed to EventBus until the view (a fragment or activity) is destroyed.
 */
public abstract class QBasePresenter<V> {

    protected final V view;
    /** Whether a load has succeeded since the presenter was made. */
    protected boolean stateSucc;

    public QBasePresenter(V view) {
        this.view = view;
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
            if (view instanceof LifecycleOwner) {
                ((LifecycleOwner) view).getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        EventBus.getDefault().unregister(this);
                    }
                });
            }
        }
    }

    protected boolean isNeedEventBus() {
        return false;
    }

    protected void setStateSucc() {
        stateSucc = true;
    }
}
