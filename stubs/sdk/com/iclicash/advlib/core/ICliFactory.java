// Stand-in for the CPC ad network's SDK (com.iclicash): asks the backend replacement for ads.
package com.iclicash.advlib.core;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdServer;

/**
 * Requests CPC ads for a slot.
 */
public final class ICliFactory {

    public interface AdRequestCallback {
        void onADLoaded(List<ICliBundle> ads);

        void onADFailed(String reason);
    }

    private ICliFactory() {
    }

    public static void requestAds(String slotId, int count, AdRequestCallback callback) {
        AdServer.fetch(slotId, count, new AdServer.Callback() {
            @Override
            public void onLoaded(List<AdServer.Material> ads) {
                List<ICliBundle> bundles = new ArrayList<>();
                for (AdServer.Material m : ads) {
                    bundles.add(new ICliBundle(m));
                }
                callback.onADLoaded(bundles);
            }

            @Override
            public void onFailed(String reason) {
                callback.onADFailed(reason);
            }
        });
    }
}
