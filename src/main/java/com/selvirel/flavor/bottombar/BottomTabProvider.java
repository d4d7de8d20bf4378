/*
 * Supplies the app's list of bottom tabs. The list comes from the remote tab config when that
 * config is open and has items, and otherwise from a fixed list that starts with the weather tabs.
 * Config items with an empty category or route are dropped, the video item is dropped when the
 * video flag is off, and the person item is redirected when coin tasks are off. If filtering
 * leaves nothing, the fixed list is used instead.
 */
package com.selvirel.flavor.bottombar;

import android.text.TextUtils;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

import java.util.ArrayList;
import java.util.List;

public class BottomTabProvider implements BottomTabManager.IBottomTabProvider {

    @Override
    public String defaultTabCategory() {
        // The whole list is rebuilt on every call, so the default follows the current config and
        // flags.
        List<CustomBottomTab> list = provideTabs();
        for (CustomBottomTab customBottomTab : list) {
            // weather_home is chosen whenever it is present, at any position; otherwise the first
            // tab's category is used.
            if (TextUtils.equals(customBottomTab.getCategory(), "weather_home")) {
                return "weather_home";
            }
        }
        if (!list.isEmpty()) {
            return list.get(0).getCategory();
        }
        return "weather_home";
    }

    @Override
    public List<CustomBottomTab> provideTabs() {
        List<CustomBottomTab> tabs = new ArrayList<>();

        BottomTabConfig bottomTabConfig = AbTestManager.getInstance().getBottomTabConfig();
        if (bottomTabConfig != null && bottomTabConfig.isOpen()
                && bottomTabConfig.getItems() != null && bottomTabConfig.getItems().size() > 0) {
            for (BottomTabItemConfig item : bottomTabConfig.getItems()) {
                if (TextUtils.isEmpty(item.getCategory()) || TextUtils.isEmpty(item.getRoute())) {
                    continue;
                }

                // Only the video category is filtered here; a news_feed item from the config is
                // kept even when the video flag is off, unlike the fixed list, where both depend
                // on the flag.
                if (!AbTestManager.getInstance().isVideoTabEnabled()
                        && TextUtils.equals(item.getCategory(), "video")) {
                    continue;
                }

                BottomTab tab = null;
                // For example, a config item with category person and route person_fragment
                // becomes the person_more_fragment tab when CoinTaskManager reports that tasks are
                // disabled.
                if ("person".equals(item.getCategory()) && !CoinTaskManager.getInstance().isTaskEnabled()) {
                    tab = new BottomTab("person", "qkan://app/fragment/person_more_fragment");
                } else {
                    tab = new BottomTab(item.getCategory(), item.getRoute());
                }
                tabs.add(tab);
            }
        }

        // Runs both when the config is off and when every config item was filtered out, so the bar
        // is never empty; the three weather tabs are always added here.
        if (tabs.isEmpty()) {
            tabs.add(new BottomTab("weather_home", "qkan://app/fragment/weather_fragment_home"));
            tabs.add(new BottomTab("weather_more", "qkan://app/fragment/weather_fragment_more"));
            tabs.add(new BottomTab("aqi", "qkan://app/fragment/weather_fragment_aqi"));
            if (AbTestManager.getInstance().isVideoTabEnabled()) {
                tabs.add(new BottomTab("video", "qkan://app/fragment/video_fragment"));
                tabs.add(new BottomTab("news_feed", "qkan://app/fragment/news_feed_fragment"));
            }
            if (AbTestManager.getInstance().isNovelTabEnabled()) {
                tabs.add(new BottomTab("novel", "qkan://app/fragment/novel_tab_fragment"));
            }
        }

        return tabs;
    }


}
