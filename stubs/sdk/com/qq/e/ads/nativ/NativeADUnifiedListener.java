// Stand-in for the GDT (Tencent) ad SDK: the answer to a native ad load.
package com.qq.e.ads.nativ;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(String reason);
}
