package com.selvirel.sdk.util;

import com.selvirel.sdk.config.model.ClientResource;

/**
 * Keeps what the server hands the client at cold start; never null, an empty resource until then.
 */
public class ColdStartCacheManager {

    private static final ColdStartCacheManager INSTANCE = new ColdStartCacheManager();

    private final ClientResource clientResource = new ClientResource();

    private ColdStartCacheManager() {
    }

    public static ColdStartCacheManager getInstance() {
        return INSTANCE;
    }

    public ClientResource getClientResource() {
        return clientResource;
    }

    public ClientResource getConfig() {
        return clientResource;
    }
}
