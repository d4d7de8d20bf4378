/*
 * Keeps CPC ads fetched ahead in an AdPool, one list per slot, and hands them out one at a time.
 * Each take starts a refill. preload asks ICliFactory for as many ads as the pool lacks and wraps
 * each returned ICliBundle in a CpcResponse.
 */
package com.selvirel.video.qkdbase.ad.cpc.loader;

import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdPool;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * CPC ads fetched ahead per slot, for the feed places that take them.
 */
public class CpcAdPoolManager2 {

    private static final CpcAdPoolManager2 INSTANCE = new CpcAdPoolManager2();

    private final AdPool<CpcResponse> pool = new AdPool<>();

    public static CpcAdPoolManager2 getInstance() {
        return INSTANCE;
    }

    /** A pooled CPC ad of the slot, or null when the pool is empty (it refills). */
    public CpcResponse getAdFromPool(AdConstants.AdPlot plot) {
        CpcResponse response = pool.take(plot);
        // The refill runs after the take, so the slot used just now is topped up. When the pool
        // was empty this starts the fill, but this caller still gets null.
        preload(plot);
        return response;
    }

    /** Fills the slot's pool. */
    public void preload(AdConstants.AdPlot plot) {
        String slotId = WeatherAdManager.getInstance().getAdSlotId(plot, AdConstants.AdFrom.fromCpc);
        // With no CPC slot id nothing is requested. startRefill gives 0 when the pool is full or a
        // refill is already out, so a slot has at most one request in flight. For example, a pool
        // size of 3 with one ad left gives 2.
        int count = slotId == null ? 0 : pool.startRefill(plot);
        if (count <= 0) {
            return;
        }
        ICliFactory.requestAds(slotId, count, new ICliFactory.AdRequestCallback() {
            @Override
            public void onADLoaded(List<ICliBundle> ads) {
                List<CpcResponse> responses = new ArrayList<>();
                for (ICliBundle ad : ads) {
                    responses.add(new CpcResponse(ad));
                }
                pool.endRefill(plot, responses);
            }

            @Override
            public void onADFailed(String reason) {
                // Ending with null adds nothing but clears the loading mark. Without this, the
                // slot's later refills would keep getting 0.
                pool.endRefill(plot, null);
            }
        });
    }

    public void release() {
        pool.clear();
    }
}
