// Stand-in for Google Play services' PendingResult: an answer made now or on a worker thread, handed over on the main thread or by await.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final Callable<R> producer;
    private final boolean background;

    /** An answer known at once. */
    public PendingResult(final R result) {
        producer = new Callable<R>() {
            @Override
            public R call() {
                return result;
            }
        };
        background = false;
    }

    /** An answer that takes work (a network call); the producer reports failures in the result's Status. */
    public PendingResult(Callable<R> producer) {
        this.producer = producer;
        background = true;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (!background) {
            post(callback, produce());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(callback, produce());
            }
        }).start();
    }

    /** Blocks the calling (worker) thread for the answer; the producer's own timeouts bound the wait. */
    public R await(long time, TimeUnit unit) {
        return produce();
    }

    private R produce() {
        try {
            return producer.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(final ResultCallback<? super R> callback, final R result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
