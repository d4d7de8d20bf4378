package com.selvirel.video.qkdbase.ad;

import com.selvirel.sdk.config.model.AdConfigModel2;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ads of one network fetched ahead, per slot, for the feed places that take them later. A slot
 * is refilled up to the config's max_ad_pool_size, one request at a time.
 */
public final class AdPool<T> {

    private final Map<AdConstants.AdPlot, LinkedList<T>> ads = new EnumMap<>(AdConstants.AdPlot.class);
    private final Set<AdConstants.AdPlot> loading = EnumSet.noneOf(AdConstants.AdPlot.class);

    /** Takes the oldest ad of the slot, or null when the pool is empty. */
    public synchronized T take(AdConstants.AdPlot plot) {
        LinkedList<T> list = ads.get(plot);
        return list == null ? null : list.poll();
    }

    /** How many ads the slot lacks, and marks it loading; 0 when full or already loading. */
    public synchronized int startRefill(AdConstants.AdPlot plot) {
        AdConfigModel2 config = AdManager2.getInstance().getAdConfig();
        LinkedList<T> list = ads.get(plot);
        int missing = (config == null ? 0 : config.getMaxAdPoolSize()) - (list == null ? 0 : list.size());
        if (missing <= 0 || !loading.add(plot)) {
            return 0;
        }
        return missing;
    }

    /** The refill is over: keeps what came (null when nothing did). */
    public synchronized void endRefill(AdConstants.AdPlot plot, List<T> loaded) {
        loading.remove(plot);
        if (loaded != null) {
            LinkedList<T> list = ads.get(plot);
            if (list == null) {
                list = new LinkedList<>();
                ads.put(plot, list);
            }
            list.addAll(loaded);
        }
    }

    public synchronized void clear() {
        ads.clear();
        loading.clear();
    }
}
