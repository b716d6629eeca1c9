package com.lanlatro.epark;

import java.io.IOException;

import backend.BackendServer;

/**
 * The backend stand-in the tests talk to: one server per test sandbox, started before anything
 * reads UrlConfig, which takes the "epark.server" setting once, in its static initialiser; its push
 * stand-in on any free port, named by the "epark.push.port" setting that ParkApplication reads.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Safe to call from every setUp and helper: only the first call starts a server, and later
     * calls return it so callers can reach its state.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            BackendServer started = new BackendServer();
            try {
                // The zeros ask for free ports, and the port that start returns is the one the URL
                // names.
                System.setProperty("epark.server", "http://127.0.0.1:" + started.start(0, 0));
                System.setProperty("epark.push.port", String.valueOf(started.getPushPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // This is assigned only once both settings are set, so after an IOException it stays
            // null and the next call tries again.
            server = started;
        }
        return server;
    }
}
