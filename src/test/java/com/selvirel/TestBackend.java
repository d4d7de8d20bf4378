package com.selvirel;

import com.selvirel.sdk.http.QHttp;

import java.io.IOException;
import java.io.UncheckedIOException;

import backend.BackendServer;

/**
 * Starts the backend replacement once, on a free port, and points the app's server setting at it.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        QHttp.setBaseUrl(server.getBaseUrl());
        return server;
    }
}
