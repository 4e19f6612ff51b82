package com.belvara.business;

import android.content.Intent;
import android.webkit.WebView;

import com.belvara.R;
import com.belvara.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the shadow here gives every WebView in these tests a PostingWebView, which is what
 * makes the cast below hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.PostingWebView.class)
public class WebViewActivityTest {

    /** Keeps what postUrl sends, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the activity posts.
         */
        String postedUrl;
        byte[] postedBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = postData;
        }
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void pagesOpenWithTheirUrlPostBodyAndIpay88Query() {
        String base = "http://127.0.0.1:" + TestBackend.start().getPort() + "/";
        Intent plain = new Intent().putExtra("url", base + "help");
        assertEquals(base + "help", shadowOf(webView(open(plain))).getLastLoadedUrl());

        Intent post = new Intent().putExtra("type", 3).putExtra("url", base + "card/bind")
                .putExtra("json", "{\"amount\":\"10\"}");
        PostingWebView shadow = (PostingWebView) shadowOf(webView(open(post)));
        assertEquals(base + "card/bind", shadow.postedUrl);
        // The json extra is posted unchanged as UTF-8 bytes.
        assertEquals("{\"amount\":\"10\"}", new String(shadow.postedBody, StandardCharsets.UTF_8));

        Intent ipay = new Intent().putExtra("type", 3).putExtra("paymenthod", "ipay88")
                .putExtra("bean", "{\"RefNo\":\"42\"}");
        WebView ipayView = webView(open(ipay));
        assertEquals(base + "ipay88/entry", shadowOf(ipayView).getLastLoadedUrl());
        // Robolectric loads no page, so the finished callback is called by hand to reach the query
        // step.
        shadowOf(ipayView).getWebViewClient().onPageFinished(ipayView, base + "ipay88/entry");
        // The bean string goes unchanged into the call's argument list.
        assertEquals("javascript:getBelvaraIpay88Query({\"RefNo\":\"42\"})", shadowOf(ipayView).getLastLoadedUrl());
    }

    @Test
    public void mailMarketAndIntentLinksLeaveThePage() {
        WebViewActivity activity = open(new Intent().putExtra("type", 2).putExtra("html", "<p>FAQ</p>"));
        WebView view = webView(activity);
        // Type 2 loads the html extra as data with a base URL, not as a URL.
        assertEquals("<p>FAQ</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);

        // true means the WebView does not load the link itself; the app starts a chooser wrapping
        // a SENDTO intent instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@belvara.example"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@belvara.example", mail.getDataString());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.belvara"));
        assertEquals("market://details?id=com.belvara", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent URI is parsed: its scheme part becomes the data scheme, giving the scan path
        // under that scheme.
        assertEquals("zxing://scan/", started.getDataString());
        // The browsable category is required on the parsed intent.
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
