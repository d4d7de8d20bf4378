package com.selvirel.video.qkdbase.ad.utils;

import android.view.animation.Animation;
import android.widget.TextView;

import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;

import java.util.List;

/**
 * Rules shared by the ad code: which sources may load, backup and substitute sources, and the
 * codes ads are reported with.
 */
public final class AdUtil {

    private AdUtil() {
    }

    /** The hint shown on a feed ad's "watch" label. */
    public static String getAdTipWatchText() {
        return "广告";
    }

    /** Stops what plays on an ad's detail button and starts animation on it (none when null). */
    public static void startDetailAnimation(TextView detailView, Animation animation) {
        detailView.clearAnimation();
        if (animation != null) {
            detailView.startAnimation(animation);
        }
    }

    /** The source an ad stands in for, as reported ("-99": it stands in for none). */
    public static String getReportFromEx(int adFromEX) {
        return String.valueOf(adFromEX);
    }

    /**
     * The source that fills a feed place whose own source had no ad: CPC when the config allows
     * substitution (cpc_substitute) and the place is not CPC already; else -99 (none).
     */
    public static int getSubstituteAdFrom(int adFrom, AdConstants.AdPlot adPlot) {
        AdConfigModel2 config = AdManager2.getInstance().getAdConfig();
        return config != null && config.getCpcSubstitute() && adFrom != AdConstants.AdFrom.fromCpc ? AdConstants.AdFrom.fromCpc : AdConstants.AdFrom.fromNone;
    }

    /** The slot's code in reports: its place in AdPlot (append-only, so codes stay stable). */
    public static String getReportPosition(AdConstants.AdPlot adPlot) {
        return String.valueOf(adPlot.ordinal());
    }

    /** True when the source may not load ads here: only CPC (1), Pangolin (2) and GDT (3) may. */
    public static boolean isAdPermissionDenied(int adFrom) {
        return adFrom != AdConstants.AdFrom.fromCpc && adFrom != AdConstants.AdFrom.fromPangolin && adFrom != AdConstants.AdFrom.fromGdt;
    }

    /**
     * The backup of a failed source: the item that follows it in the slot's list (the list is in
     * order of preference), or null when it was the last.
     */
    public static AdItemModel2 getBackupAdItem(int failedFrom, AdConstants.AdPlot adPlot) {
        List<AdItemModel2> items = WeatherAdManager.getInstance().getAdItemList(adPlot);
        if (items == null) {
            items = AdManager2.getInstance().getAdItemList(adPlot);
        }
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.size() - 1; i++) {
            if (items.get(i).getAdFrom() == failedFrom) {
                return items.get(i + 1);
            }
        }
        return null;
    }
}
