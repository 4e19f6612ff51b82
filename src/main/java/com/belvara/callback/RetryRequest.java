package com.belvara.callback;

import com.belvara.BelvaRaApp;
import com.belvara.utils.EventTracker;

/**
 * A request that is re-sent up to MAX_TRIES times on network failure; a success that needed more
 * than one try is logged as the analytics event getCacheKey().
 */
public abstract class RetryRequest<T> extends BaseRequest<T> {

    public static final int MAX_TRIES = 3;

    public abstract String getCacheKey();

    @Override
    public void excute(ResponseCallback<T> callback, Class<T> cls) {
        send(callback, cls, 1, MAX_TRIES);
    }

    @Override
    void onDelivered(ResponseCallback<T> callback, T bean, int tries) {
        if (tries > 1) {
            EventTracker.logRetryEvent(BelvaRaApp.getInstance(), getCacheKey(), tries);
        }
        super.onDelivered(callback, bean, tries);
    }
}
