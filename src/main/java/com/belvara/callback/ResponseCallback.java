package com.belvara.callback;

/**
 * Result of one BaseRequest, delivered on the main thread.
 */
public interface ResponseCallback<T> {

    void onSuccess(T t);

    /** The server could not be reached (or the call was cancelled). */
    void onFailure();

    /** The server refused the call; msg is never null. */
    void onError(int code, String msg);
}
