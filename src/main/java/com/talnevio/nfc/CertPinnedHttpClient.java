/*
 * An Apache DefaultHttpClient whose connection manager registers plain HTTP on port 80 and HTTPS
 * on port 443. For HTTPS it uses either the platform default SSL socket factory or one built from
 * a key store holding the single certificate read from the stream given to the constructor. That
 * stream and the built key store live in static fields, so they are shared by every instance. The
 * key store is built once and the stream is closed after loading. Connect, read and
 * connection-wait timeouts are all 5000 ms.
 */
package com.talnevio.nfc;

import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class CertPinnedHttpClient extends DefaultHttpClient {
    private static InputStream certStream;
    private static KeyStore keyStore;
    private static final String UNUSED_STRING;
    /**
     * Supplies, by position, the log tags and messages, the certificate type, the key alias, the
     * scheme names and the content charset used below.
     */
    private static final String[] stringTable;

    static {
        UNUSED_STRING = decode("");
        stringTable = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses key 77; the result is interned.
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public CertPinnedHttpClient(InputStream cert) {
        // Only sets the shared static stream; the instance keeps no state of its own, so the last
        // constructor call before the first key store load decides the certificate.
        CertPinnedHttpClient.certStream = cert;
    }

    private static KeyStore loadKeyStore() {
        try {
            // Builds the store only outside debug mode and only while nothing is cached; in debug
            // mode the cached value, possibly null, is returned unchanged.
            if (!ResponseParser.debugMode && keyStore == null) {
                CertificateFactory cf = CertificateFactory.getInstance(stringTable[2]);
                Certificate ca = cf.generateCertificate(certStream);
                String alias = stringTable[1];
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments creates an empty in-memory store that is ready to
                // take the certificate entry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry(alias, ca);
                // After this the stream cannot be read again, so later calls depend on the cached
                // store.
                certStream.close();
            }

            return keyStore;
        } catch (Exception e) {
            Log.e(stringTable[0], stringTable[3], e);
            // Errors are logged, not thrown, and whatever the cache field holds at that moment is
            // returned.
            return keyStore;
        }
    }

    private SSLSocketFactory createSocketFactory() {
        SSLSocketFactory socketFactory = null;

        try {
            KeyStore ks = loadKeyStore();
            // The key store serves as trust material, so only server chains anchored in the loaded
            // certificate are accepted; strict hostname checking is added on top.
            socketFactory = new SSLSocketFactory(ks);
            socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return socketFactory;
        } catch (Exception e) {
            Log.e(stringTable[4], e.getMessage(), e);
            return null;
        }
    }

    /**
     * DefaultHttpClient calls this when it first needs a connection manager, after the constructor
     * has set the stream.
     */
    protected ClientConnectionManager createClientConnectionManager() {
        boolean enabled = ResponseParser.debugMode;
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme(stringTable[6], PlainSocketFactory.getSocketFactory(), 80));
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, stringTable[8]);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        ConnManagerParams.setTimeout(params, 5000L);
        // Three cases: with no debug mode and no stream, stringTable[7] gets the default SSL
        // factory; with no debug mode but a stream, stringTable[5] gets the key-store factory; in
        // debug mode, stringTable[7] gets the default factory.
        if (!enabled && certStream == null) {
            registry.register(new Scheme(stringTable[7], SSLSocketFactory.getSocketFactory(), 443));
        }

        if (enabled || certStream != null) {
            if (!enabled) {
                registry.register(new Scheme(stringTable[5], createSocketFactory(), 443));
            }
        }

        if (enabled) {
            registry.register(new Scheme(stringTable[7], SSLSocketFactory.getSocketFactory(), 443));
        }

        // SingleClientConnManager holds one connection at a time, so requests through one client
        // must not overlap.
        return new SingleClientConnManager(params, registry);
    }
}
