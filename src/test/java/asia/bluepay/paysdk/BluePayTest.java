/*
 * Robolectric tests of the payment SDK. One sends all traffic to an unreachable loopback proxy, so
 * the merchant check fails, and checks that pay() then starts no screen. The other follows a web
 * payment from BluePayWebActivity, through a call over the page's JsBridge interface, to
 * PayResultActivity and the test's listener. BluePayApi keeps its state in static fields, so
 * freshSdk resets them by reflection first. awaitLog waits on work off the main thread by idling
 * the main looper and polling Robolectric's log buffer.
 */
package asia.bluepay.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import asia.bluepay.paysdk.result.PayResultActivity;
import asia.bluepay.paysdk.result.a_2;
import asia.bluepay.paysdk.webview.Html5MerWebView;

@RunWith(RobolectricTestRunner.class)
public class BluePayTest {

    // The gateway can't be reached (here: through a closed loopback proxy, so nothing leaves the
    // host), so the merchant check fails and pay() only checks again.
    @Test
    public void payDoesNothingWhileTheMerchantCheckFails() throws Exception {
        freshSdk();
        // Port 0 picks a free port; closing the socket leaves an address where nothing listens, so
        // every connection through the proxy is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Proxy closed = new Proxy(Proxy.Type.HTTP, socket.getLocalSocketAddress());
        socket.close();
        ProxySelector system = ProxySelector.getDefault();
        // Every URI resolves to the closed proxy, so the SDK's requests fail without reaching any
        // host.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(closed);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            BluePayApi.Instance.init2(app, "merchant");
            // Waits until the failed check is logged, so pay() runs against the failed state and
            // not during the first check.
            awaitLog("onErrorResponse-d");
            BluePayApi.Instance.pay(Order.builder().setOrderId("o1").setUrl("http://127.0.0.1/pay").build());
            // The trailing comma keeps this prefix from matching the earlier "onErrorResponse-d"
            // entry, so it waits for pay()'s own check to fail.
            awaitLog("onErrorResponse,");
            // A null next activity shows that pay() opened neither the web page nor a result
            // screen.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restores the JVM-wide selector, which would otherwise block the network for later
            // tests in the same process.
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void webPayPageHandsTheResultToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder result = new StringBuilder();
        // Each callback appends its own word, so result shows which one ran and how often; "paid"
        // alone means only the success callback ran, once.
        a_2.a(new a_2.a_3() {
            public void a() {
                result.append("paid");
            }

            public void a(String msg) {
                result.append("cancelled");
            }

            public void b(String msg) {
                result.append("failed");
            }
        });
        BluePayWebActivity.launch(app, "http://127.0.0.1/pay");
        // Under Robolectric, launch only records the intent; building the activity from it runs
        // the page.
        BluePayWebActivity page = Robolectric.buildActivity(BluePayWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Html5MerWebView web = page.findViewById(R.id.pay_webview);
        assertEquals("http://127.0.0.1/pay", shadowOf(web).getLastLoadedUrl());

        // the page calls BluePayJS.paySuccess()
        ((Html5MerWebView.JsInterface) shadowOf(web).getJavascriptInterface("JsBridge"))
                .callHandler("BluePayJS.paySuccess", "");
        // Runs the work the bridge call posted, which must finish the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), back.getComponent().getClassName());
        // The success code travels to the result screen as the "code" extra.
        assertEquals("BC200", back.getStringExtra("code"));
        PayResultActivity resultPage = Robolectric.buildActivity(PayResultActivity.class, back).setup().get();
        // Lets the result screen pass the outcome to the listener and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid", result.toString());
        assertTrue(resultPage.isFinishing());
    }

    /** The SDK of a process that has not initialised it yet (Robolectric keeps static fields between tests). */
    public static void freshSdk() throws ReflectiveOperationException {
        // After the loop, status holds the Integer 1 and both flags are false.
        for (String name : new String[]{"initialized", "checking", "status"}) {
            Field field = BluePayApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(BluePayApi.Instance, name.equals("status") ? (Object) 1 : (Object) false);
        }
    }

    private static void awaitLog(String prefix) throws InterruptedException {
        // At most 200 rounds 50 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The whole buffer is scanned every round, so an entry logged before the call is also
            // accepted.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluePayApi")) {
                if (item.msg.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + prefix);
    }
}
