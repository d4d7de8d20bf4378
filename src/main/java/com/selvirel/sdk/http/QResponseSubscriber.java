package com.selvirel.sdk.http;

import android.util.Log;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Unwraps a {@link QResponse}: success hands on its data, a non-zero code becomes a
 * {@link QCodeException} passed to onError.
 */
public abstract class QResponseSubscriber<T> implements FlowableSubscriber<QResponse<T>> {

    private final Runnable done;
    private boolean over;

    protected QResponseSubscriber() {
        this(null);
    }

    /** done (if any) runs once the request is over: answered, refused or failed. */
    protected QResponseSubscriber(Runnable done) {
        this.done = done;
    }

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
        onOver();
    }

    @Override
    public void onComplete() {
        onOver();
    }

    private void onOver() {
        if (!over && done != null) {
            done.run();
        }
        over = true;
    }
}
