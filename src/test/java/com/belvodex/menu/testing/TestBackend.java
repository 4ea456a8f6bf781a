package com.belvodex.menu.testing;

import backend.BackendServer;

import java.net.BindException;

/**
 * Starts the backend stand-in on the port the string resources name (8089), once per JVM.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer ensureStarted() {
        if (server == null) {
            try {
                server = BackendServer.start(8089);
            } catch (BindException alreadyRunning) {
                return null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
