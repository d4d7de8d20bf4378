// Stand-in for the GDT (Tencent) ad SDK: loads native ads from the backend replacement.
package com.qq.e.ads.nativ;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdServer;

/**
 * Loads native ads of one position id.
 */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdServer.fetch(posId, count, new AdServer.Callback() {
            @Override
            public void onLoaded(List<AdServer.Material> ads) {
                List<NativeUnifiedADData> list = new ArrayList<>();
                for (AdServer.Material m : ads) {
                    list.add(new NativeUnifiedADData(m));
                }
                listener.onADLoaded(list);
            }

            @Override
            public void onFailed(String reason) {
                listener.onNoAD(reason);
            }
        });
    }
}
