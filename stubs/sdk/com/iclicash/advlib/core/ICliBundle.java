// Stand-in for the CPC ad network's SDK (com.iclicash): a plain ad from the backend replacement.
package com.iclicash.advlib.core;

import adstandin.AdServer;

/**
 * One CPC ad as the network delivers it.
 */
public final class ICliBundle {

    public final String title;
    public final String desc;
    public final String imageUrl;
    public final String clickUrl;

    ICliBundle(AdServer.Material m) {
        title = m.title;
        desc = m.desc;
        imageUrl = m.imageUrl;
        clickUrl = m.clickUrl;
    }
}
