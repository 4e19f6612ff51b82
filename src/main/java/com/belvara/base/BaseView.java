package com.belvara.base;

/**
 * View side of a presenter pair.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
