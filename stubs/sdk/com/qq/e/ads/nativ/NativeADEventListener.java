// Stand-in for the GDT (Tencent) ad SDK: show and click of a bound native ad.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();
}
