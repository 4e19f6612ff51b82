package com.belvara.widgets.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Gives ConvenientBanner the holder that builds and fills each page.
 */
public interface HolderCreator {

    Holder createHolder();

    /** Builds one page view; update fills the view just built with the page's data. */
    interface Holder<T> {
        View createView(Context context);

        void update(Context context, int position, T data);
    }
}
