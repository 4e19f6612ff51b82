package com.belvara.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.belvara.business.home.PushMessageDialog;
import com.belvara.business.message.PushMsgBroadcaster;
import com.belvara.widgets.LoadingView;

public class BaseActiviy extends AppCompatActivity {

    private LoadingView loadingView;
    private PushMsgBroadcaster pushMsgBroadcaster;
    /** The screen's one push dialog; home shows its own (type 3) messages in it too. */
    protected final PushMessageDialog pushMessageDialog = new PushMessageDialog(this);

    // Pushes other than type 3 that arrive while this screen is in front show in one stacked dialog.
    @Override
    protected void onResume() {
        super.onResume();
        if (pushMsgBroadcaster == null) {
            pushMsgBroadcaster = new PushMsgBroadcaster(this, pushMessageDialog::showPushMessage);
        }
        pushMsgBroadcaster.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pushMsgBroadcaster.unregister();
    }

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
