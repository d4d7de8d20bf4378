/*
 * Builds one bottom-navigation tab and sets its labels, text color selector, icon selector and
 * status-bar flag from the route string. Only the nine listed routes get any of these settings;
 * any other route keeps the CustomBottomTab defaults. The category passed in plays no part in the
 * choice.
 */
package com.selvirel.flavor.bottombar;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;

public class BottomTab extends CustomBottomTab {

    public BottomTab(String category, String route) {
        super(category, route);
        // A switch on a String calls route.hashCode, so a null route throws NullPointerException;
        // BottomTabProvider skips empty routes before constructing a tab.
        switch (route) {
            case "qkan://app/fragment/small_video_fragment_2":
                // Only this route has a selected label that differs from its unselected one, so
                // its text changes while it is selected; it also has its own color and icon
                // selectors.
                setUnSelectedText("小视频");
                setSelectedText("刷新");
                setColorRes(R.drawable.selector_tab_text_small_video);
                setIconRes(R.drawable.selector_tab_small_video);
                break;
            case "qkan://app/fragment/video_fragment":
                setUnSelectedText("精彩视频");
                setSelectedText("精彩视频");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_home);
                // setStatusBarVisible(true) is set only for the video, news feed and novel routes;
                // the others keep the default.
                setStatusBarVisible(true);
                break;
            case "qkan://app/fragment/news_feed_fragment":
                setUnSelectedText("新闻资讯");
                setSelectedText("新闻资讯");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_news_feed);
                setStatusBarVisible(true);
                break;
            case "qkan://app/fragment/weather_fragment_home":
                setUnSelectedText("综合预报");
                setSelectedText("综合预报");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_weather_home);
                break;
            case "qkan://app/fragment/weather_fragment_more":
                setUnSelectedText("15天预报");
                setSelectedText("15天预报");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_weather_more);
                break;
            case "qkan://app/fragment/weather_fragment_aqi":
                setUnSelectedText("空气质量");
                setSelectedText("空气质量");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_weather_aqi);
                break;
            case "qkan://app/fragment/novel_tab_fragment":
                setUnSelectedText("小说");
                setSelectedText("小说");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_novel);
                setStatusBarVisible(true);
                break;
            case "qkan://app/fragment/person_fragment":
                setUnSelectedText("福利");
                setSelectedText("福利");
                setColorRes(R.drawable.selector_tab_text);
                // The person route uses the task icon, while person_more_fragment uses the person
                // icon; BottomTabProvider swaps in person_more_fragment for person when tasks are
                // disabled.
                setIconRes(R.drawable.selector_tab_task);
                break;
            case "qkan://app/fragment/person_more_fragment":
                setUnSelectedText("我的");
                setSelectedText("我的");
                setColorRes(R.drawable.selector_tab_text);
                setIconRes(R.drawable.selector_tab_person);
                break;
        }
    }

}
