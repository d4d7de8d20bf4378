package com.selvirel.sdk.http;

import android.util.Log;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Unwraps a {@link QResponse}: success hands on its data, a non-zero code becomes a
 * {@link QCodeException} passed to onError.
 */
public abstract class QResponseSubscriber<T> implements FlowableSubscriber<QResponse<T>> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(QResponse<T> response) {
        if (response == null) {
            onError(new QCodeException(-1, "empty response"));
        } else if (!response.isSuccess()) {
            onError(new QCodeException(response.getCode(), response.getMessage()));
        } else {
            onSuccess(response.getData());
        }
    }

    protected abstract void onSuccess(T data);

    @Override
    public void onError(Throwable t) {
        Log.w("QResponseSubscriber", "request failed: " + t);
    }

    @Override
    public void onComplete() {
    }
}
