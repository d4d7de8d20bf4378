// Stand-in for the Pangolin (ByteDance) ad SDK: one feed ad (a plain ad of the backend replacement).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import adstandin.AdServer;

/**
 * The texts and image of a feed ad, which the app lays out itself; registering the views reports
 * the show and makes them report clicks.
 */
public class TTFeedAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    private final AdServer.Material material;

    TTFeedAd(AdServer.Material material) {
        this.material = material;
    }

    public String getTitle() {
        return material.title;
    }

    public String getDescription() {
        return material.desc;
    }

    public String getImageUrl() {
        return material.imageUrl;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        listener.onAdShow();
    }
}
