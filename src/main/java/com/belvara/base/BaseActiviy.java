package com.belvara.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.belvara.widgets.LoadingView;

public class BaseActiviy extends AppCompatActivity {

    private LoadingView loadingView;

    private LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return loadingView;
    }

    public void showProgress() {
        getLoadingView().show();
    }

    public void showProgress(String message) {
        getLoadingView().showText(message);
    }

    public void hideProgress() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }
}
