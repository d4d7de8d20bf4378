/*
 * Each apply method adds subscribeOn(io) and then observeOn(mainThread) to its upstream. The
 * subscription and upstream work run on the io scheduler, while items, errors and completion reach
 * the subscriber on the main looper.
 */
package com.selvirel.sdk.http;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Thread switching for requests: {@code .compose(QSchedulers.ioMain())} subscribes on the io
 * scheduler and delivers on Android's main thread, for any Rx type.
 */
public final class QSchedulers {

    private QSchedulers() {
    }

    /**
     * Returns a new stateless instance each call, with T inferred from the compose site.
     */
    public static <T> IoMain<T> ioMain() {
        return new IoMain<>();
    }

    /** The io → main transformer, one object for every Rx type. */
    public static final class IoMain<T> implements FlowableTransformer<T, T>, ObservableTransformer<T, T>,
            SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

        /**
         * Private, so ioMain is the only way to get one.
         */
        private IoMain() {
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // Operators chained after compose run on the main thread because observeOn switches
            // every later signal. Operators before it stay on io unless they choose their own
            // scheduler.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // Completable emits no items, so only completion and errors move to the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
