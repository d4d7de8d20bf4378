package com.selvirel.sdk.video.model;

import com.iclicash.advlib.core.ICliBundle;

/**
 * A CPC ad fetched ahead and kept in the pool until a feed place takes it.
 */
public class CpcResponse {

    private final ICliBundle bundle;

    public CpcResponse(ICliBundle bundle) {
        this.bundle = bundle;
    }

    public ICliBundle getBundle() {
        return bundle;
    }
}
