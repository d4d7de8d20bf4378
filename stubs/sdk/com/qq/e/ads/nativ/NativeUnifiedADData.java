// Stand-in for the GDT (Tencent) ad SDK: one native ad (a plain ad of the backend replacement).
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import adstandin.AdServer;

/**
 * The texts and image of a native ad, which the app lays out itself; bindAdToView reports the
 * show and makes the given views report clicks.
 */
public class NativeUnifiedADData {

    private final AdServer.Material material;

    NativeUnifiedADData(AdServer.Material material) {
        this.material = material;
    }

    public String getTitle() {
        return material.title;
    }

    public String getDesc() {
        return material.desc;
    }

    public String getImgUrl() {
        return material.imageUrl;
    }

    public void bindAdToView(NativeAdContainer container, List<View> clickViews, NativeADEventListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onADClicked());
        }
        listener.onADExposed();
    }
}
