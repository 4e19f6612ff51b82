package com.belvara.base;

/**
 * View side of a presenter pair that loads data.
 */
public interface LoadCallback<T> {
    void setPresenter(T presenter);
}
