/*
 * Shows a web page in an in-app WebView, loading the URL passed under the "open_url" extra.
 * onCreate inflates the layout, then initViews binds the views and reads the extra before
 * initWebView sets up settings and clients and starts loading, so the layout must be set before
 * initViews runs. The WebViewClient keeps navigation inside the view, except for market links,
 * which go to an external app. The chrome client drives the progress bar, back presses step
 * through web history, and onDestroy tears the view down.
 */
package com.google.gms.sphere.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gms.sphere.R;
import com.google.gms.sphere.utils.NetworkUtil;

public class SphereH5Activity extends AppCompatActivity {

  private WebView webView;
  private ProgressBar progressBar;
  /**
   * URL read from the launching intent; null when the extra is absent, in which case nothing is
   * loaded.
   */
  private String openUrl;

  private void initViews() {
    webView = findViewById(R.id.sphere_h5);
    progressBar = findViewById(R.id.sphere_progress);
    openUrl = getIntent().getStringExtra("open_url");
    initWebView();
  }

  private void initWebView() {
    progressBar.setMax(100);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportMultipleWindows(true);
    settings.setSupportZoom(true);
    settings.setDisplayZoomControls(false);
    settings.setBuiltInZoomControls(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(true);

    // Cache mode is chosen once, at creation: with no usable network, cached content is served
    // even if stale, and the network is used only when nothing is cached.
    if (NetworkUtil.isNetworkUseful(this)) {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("market://details?id=")) {
          String id = "";
          String[] split = url.split("=");
          if (split.length > 0) {
            id = split[split.length - 1];
          }
          try {
            SphereH5Activity.this.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(url)));
          } catch (ActivityNotFoundException e) {
            SphereH5Activity.this.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
          }
        } else {
          view.loadUrl(url);
        }
        // Returning true tells the WebView the app handled the URL itself, which is why other URLs
        // are loaded explicitly in the same view.
        return true;
      }

    });

    WebChromeClient webChromeClient = new WebChromeClient() {

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again, so a new navigation after a
        // finished load makes the bar reappear.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
      }

    };

    webView.setWebChromeClient(webChromeClient);

    // A missing or empty URL leaves the view blank.
    if (openUrl != null && openUrl.length() > 0) {
      webView.loadUrl(openUrl);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sphere_h5);
    initViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (webView != null) {
      // Blanks the page and clears history, then detaches the view from its parent before
      // destroy() is called.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back navigates web history while there is any; otherwise the event goes to the default key
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

}
