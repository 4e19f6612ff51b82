/*
 * Hosts a WebView whose content is chosen by the launching Intent's "type" extra: inline HTML, a
 * POST request, a payment page that then receives a query through JavaScript, or a plain URL.
 * onCreate reads the extras and configures the view in initViews, wires the toolbar's left button
 * to exit, then loadContent uses the same type field to pick the load call. The type and
 * payByIpay88 fields are shared by startup, the back-key listener and the page client. Leaving
 * goes through exit, which can return to a named activity instead of only finishing this one.
 */
package com.belvara.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.config.EnvConfig;
import com.belvara.utils.AppUtils;
import com.belvara.utils.Logger;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseToolBarActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private View contentView2;
    private Handler handler = new Handler();
    private String url;
    private String backClassName;
    /**
     * Read in initViews; a value of 3 is rewritten to 4 when the payment method is ipay88, so
     * later checks see 4 and loadContent loads it as a plain URL.
     */
    private int type;//2 html, 3 post string, 4 iPay88, otherwise url
    private String html;
    private String paymentMethod;//ipay88
    private String ipayBean;
    /**
     * True only in the payment flow until the first page finishes loading; while it is true the
     * back key is swallowed.
     */
    private boolean payByIpay88 = false;
    /**
     * Body for a type 3 load, turned into bytes by loadContent before posting.
     */
    private String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView2 = View.inflate(this, R.layout.activity_webview, null);
        setContentView(contentView2);
        // Runs after setContentView because it looks up the progress bar and WebView by id.
        initViews();
        // The toolbar's back button uses exit, so it honours backClassName the same way the back
        // key does.
        setLeftClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // Must follow initViews, which sets type, url, html and json and creates the WebView that
        // this call uses.
        loadContent();
    }

    private void initViews() {
        Intent originIntent = getIntent();
        if(originIntent!=null) {
            // A missing extra gives 0, which falls through to the plain URL branch.
            type  = originIntent.getIntExtra("type", 0);
            if(type == 2) {//html
                html = originIntent.getStringExtra("html");
                setTitle2(originIntent.getStringExtra("name"));
            }else if(type == 3){//post string

                paymentMethod = originIntent.getStringExtra("paymenthod");
                // The match ignores case, so "IPAY88" also selects the payment flow; a null or
                // empty method takes the url/json branch.
                if(!TextUtils.isEmpty(paymentMethod)&&paymentMethod.equalsIgnoreCase("ipay88")){
                    payByIpay88 = true;
                    ipayBean = originIntent.getStringExtra("bean");
                    url = EnvConfig.getIpay88Url();
                    // Rewriting to 4 keeps the payment page out of loadContent's POST branch and
                    // out of the back-key exit branch for 3.
                    type = 4;
                }else{
                    url = originIntent.getStringExtra("url");
                    json = originIntent.getStringExtra("json");
                }
                setTitle2(originIntent.getStringExtra("name"));
            }else{
                url   = originIntent.getStringExtra("url");
                setTitle2(originIntent.getStringExtra("name"));
            }
            // Read for every type; when it is null or empty, exit only finishes this activity.
            backClassName = originIntent.getStringExtra("backClassName");
        }
        progressBar = (ProgressBar)findViewById(R.id.load_web_progress);
        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for sendIpay88Query, which calls a page function through a
        // javascript: URL.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new AppWebViewClient());
        if(Build.VERSION.SDK_INT >= 21){
            // The mixed content setting exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }


            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; at exactly 70 it keeps its last state; any other value
                // shows it and sets that value, e.g. 45 shows the bar at 45.
                if (progress == 100){
                    progressBar.setVisibility(View.GONE);
                } else if (progress == 70){
                    // the bar is left unchanged at 70
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }

            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Handled only when the WebView has history; otherwise the listener returns
                    // false and the activity's own back handling runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        if (webView.canGoBack()) {
                            // HTML and POST pages leave the activity instead of navigating back;
                            // the payment page consumes the key and stays put; other pages step
                            // back in history.
                            if(type == 2||type == 3){
                                WebViewActivity.this.exit();
                                return true;
                            } else if(payByIpay88){
                                return true;
                            }else{
                                webView.goBack();
                                return true;
                            }
                        } else {
                            WebViewActivity.this.exit();
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {

                        // Enter hides the soft keyboard, and the listener still returns false so
                        // the WebView also receives the key.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {

                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Parses ipayBean and inlines the object's JSON text as the argument of a page function, e.g.
     * a bean {"a":1} becomes javascript:getBelvaraIpay88Query({"a":1}); malformed JSON is printed
     * and nothing is sent.
     */
    private void sendIpay88Query(){
        try {
            JSONObject  iPayJsonObj =  new JSONObject(ipayBean);
            webView.loadUrl("javascript:getBelvaraIpay88Query("+iPayJsonObj+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a backClassName, that activity of this app is started with CLEAR_TOP, so if it is
     * already in the task the activities above it are removed, and this one then finishes.
     */
    private void exit() {
        if (!TextUtils.isEmpty(backClassName)) {
            Intent intent = new Intent();
            intent.setClassName(this, backClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Routes special URL schemes to other apps and sends the payment query once the payment page
     * has loaded.
     */
    private final class AppWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webview, final SslErrorHandler handler, SslError error) {

            // The page load waits on the handler until the user picks continue, which calls
            // proceed, or cancel, which calls cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage(WebViewActivity.this.getResources().getString(R.string.ssl_tips));

            builder.setPositiveButton(WebViewActivity.this.getResources().getString(R.string.tips_continue), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    handler.proceed();
                }
            });
            builder.setNegativeButton(WebViewActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    handler.cancel();
                }
            });

            final AlertDialog alertdialog = builder.create();
            alertdialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // Returning true stops the WebView from loading the URL; it is set to false for
            // ordinary URLs and when an intent: URL cannot be parsed or started, so the WebView
            // loads it itself.
            boolean override = true;
            Logger.logError("OverrideUrlLoading " + urlString);
            if(urlString.startsWith("mailto:")){
                sendMail(WebViewActivity.this, urlString);
            }else if(urlString.startsWith("market://details")){
                AppUtils.openUrl(WebViewActivity.this, urlString);

            }else if(urlString.startsWith("intent:")){

                try {
                    // Adding BROWSABLE and clearing the component and selector makes the parsed
                    // intent resolve by its action, data and categories rather than an explicit
                    // class; setSelector exists only from API 15.
                    Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    override = false;
                }
            }else {
                override = false;
            }

            return override;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view,String url) {
            // Sends the query on the first finished page and clears the flag, so later page loads
            // do not send it again.
            if(payByIpay88){
                sendIpay88Query();
                payByIpay88 = false;
            }
            // Hides the bar on every finished page, whatever the last progress callback set.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    private void sendMail(Context  context,String urlString) {
        // The mailto: URI carries the address for ACTION_SENDTO, and the chooser lets the user
        // pick a mail app.
        Uri uri = Uri.parse(urlString);
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO,uri);
        mailIntent.putExtra(Intent.EXTRA_CC, "");
        context.startActivity(Intent.createChooser(mailIntent,""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadContent(){

        if(type == 2){

            if(html != null){
                // A null base URL is passed; a null html string loads nothing and leaves the
                // WebView blank.
                webView.loadDataWithBaseURL(null,html, "text/html",  "utf-8", null);
            }
        }else if(type == 3){
           // Posts the json text as the request body to url.
           webView.postUrl(url, EncodingUtils.getBytes(json, "BASE64"));
        }else {
            // Covers type 4 and any value other than 2 and 3, including the default 0.
            webView.loadUrl(url);
            Logger.logError("BelvaRaDebug",url);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; the null check covers a view that was never found.
        if(webView != null){
            webView.destroy();
        }
    }
}
