/*
 * Each tab type carries a slot number, a transparent flag and its unselected and selected texts;
 * the public text fields are overwritten at runtime by BottomTabManager.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

public enum BottomTabType {

    WEATHER_HOME(false, 0, "综合预报", "综合预报"),
    WEATHER_FUTURE(false, 1, "15天预报", "15天预报"),
    WEATHER_AQI(false, 2, "空气质量", "空气质量"),
    VIDEO(false, 3, "精彩视频", "精彩视频"),
    SMALL_VIDEO(true, 4, "小视频", "刷新"),
    CAREFULLY(false, 5, "精选", "刷新"),
    TASK(false, 6, "任务", "任务"),
    ;

    /**
     * The unselected text comes before the selected one in these arguments.
     */
    BottomTabType(boolean transparent, int position, String unSelectText, String selectText) {
        this.position = position;
        this.unSelectText = unSelectText;
        this.selectText = selectText;
        this.transparent = transparent;
    }

    public int position;
    public String unSelectText;
    public String selectText;
    public boolean transparent;
}
