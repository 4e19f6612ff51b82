package com.belvara.widgets.convenientbanner.listener;

/**
 * Hears a tap on a banner page (the position in the page list).
 */
public interface OnBannerPageClickListener {
    void onItemClick(int position);
}
