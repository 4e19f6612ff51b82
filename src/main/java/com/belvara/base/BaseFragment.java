package com.belvara.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment of a BaseActiviy, with its progress overlay.
 */
public class BaseFragment extends Fragment {

    protected BaseActiviy activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActiviy) context;
    }

    public void showProgress() {
        if (activity != null) {
            activity.showProgress();
        }
    }

    public void hideProgress() {
        if (activity != null) {
            activity.hideProgress();
        }
    }
}
