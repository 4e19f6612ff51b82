package com.belvara;

import backend.BackendServer;

/**
 * One backend stand-in per test JVM, on a free loopback port; the app's three base URL settings
 * and BluePay's merchant check point at it.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("belvara.api.url", url);
        System.setProperty("belvara.maps.url", url);
        System.setProperty("belvara.web.url", url);
        System.setProperty("belvara.bluepay.url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Restores the stand-in's state (tokens, order, balance, cards), its app_version reply and its unpaid gateway. */
    public static void reset() {
        BackendServer.setAppVersion(null);
        BackendServer.setGateway(null);
        start().reset();
    }
}
