package com.selvirel.sdk.http;

import android.util.Log;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * A Flowable subscriber that takes every item and only needs onNext: errors are logged,
 * completion is ignored. Override onError to handle failures.
 */
public abstract class QSubscriber<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable t) {
        Log.w("QSubscriber", "request failed: " + t);
    }

    @Override
    public void onComplete() {
    }
}
