// Stand-in for the EZ-Link NFC library's card client: reads the CEPAS purse balance; the debit needs the payment server's session keys, which are hidden, so it never succeeds.
package com.talnevio.nfc;

import android.nfc.tech.IsoDep;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PaymentCardClient {

    // CEPAS "read purse" command
    private static final byte[] READ_PURSE = {(byte) 0x90, 0x32, 0x03, 0x00, 0x00};

    private final InputStream caCert;
    private final int timeoutSeconds;
    private SSLContext sslContext;

    public PaymentCardClient(String serverUrl, InputStream caCert, int timeoutSeconds) {
        this.caCert = caCert;
        this.timeoutSeconds = timeoutSeconds;
    }

    // Posts the session token as a form to the payment server, trusting only the bundled CA. Returns
    // the raw reply, or null when the server can't be reached.
    public String postForm(String jwt, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(pinnedContext().getSocketFactory());
            }
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("jwt=" + URLEncoder.encode(jwt == null ? "" : jwt, "UTF-8")).getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized SSLContext pinnedContext() throws Exception {
        if (sslContext == null) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            store.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(caCert));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
        }
        return sslContext;
    }

    // The purse balance in cents (signed 24 bits at bytes 2-4 of the purse record).
    public Object readBalance(IsoDep isoDep, Handler handler) throws IOException {
        handler.sendEmptyMessage(DebitStatus.PROGRESS.ordinal());
        byte[] purse = isoDep.transceive(READ_PURSE);
        if (purse == null || purse.length < 5) {
            throw new IOException("No purse record");
        }
        return ((purse[2] << 16) | ((purse[3] & 0xFF) << 8) | (purse[4] & 0xFF));
    }

    public DebitResponse startTransaction(IsoDep isoDep, String sessionReply, Handler handler, boolean resultShown) {
        handler.sendEmptyMessage(DebitStatus.PROCESSING.ordinal());
        DebitResponse response = new DebitResponse();
        response.setStatus(DebitStatus.FAILED);
        response.setMessage("Payment could not be completed: the payment server session is not available.");
        return response;
    }
}
