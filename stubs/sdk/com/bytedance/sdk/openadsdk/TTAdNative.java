// Stand-in for the Pangolin (ByteDance) ad SDK: loads feed ads from the backend replacement.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdServer;

/**
 * Loads feed ads of one code id.
 */
public class TTAdNative {

    public interface FeedAdListener {
        void onFeedAdLoad(List<TTFeedAd> ads);

        void onError(String reason);
    }

    public void loadFeedAd(String codeId, int count, FeedAdListener listener) {
        AdServer.fetch(codeId, count, new AdServer.Callback() {
            @Override
            public void onLoaded(List<AdServer.Material> ads) {
                List<TTFeedAd> list = new ArrayList<>();
                for (AdServer.Material m : ads) {
                    list.add(new TTFeedAd(m));
                }
                listener.onFeedAdLoad(list);
            }

            @Override
            public void onFailed(String reason) {
                listener.onError(reason);
            }
        });
    }
}
