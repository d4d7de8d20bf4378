package com.selvirel.video.qkdbase.widget.bottomtab;

/**
 * A tab of the flavor's tab list: its category (weather_home, weather_more, aqi, video, news_feed,
 * novel, person), the route of its page, and its texts, text colours and icon. BottomTabManager
 * puts it on the bar under the BottomTabType of its category.
 */
public class CustomBottomTab {

    private final String category;
    private final String route;
    private String unSelectedText;
    private String selectedText;
    private int colorRes = -1;
    private int iconRes = -1;
    private boolean statusBarVisible;

    public CustomBottomTab(String category, String route) {
        this.category = category;
        this.route = route;
    }

    public String getCategory() {
        return category;
    }

    public String getRoute() {
        return route;
    }

    public String getUnSelectedText() {
        return unSelectedText;
    }

    public void setUnSelectedText(String unSelectedText) {
        this.unSelectedText = unSelectedText;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /** The text colour state list, or -1 for the bar's default. */
    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    /** The icon (selected / unselected states), or -1 for the bar's default. */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** Whether the tab's page keeps clear of the status bar. */
    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public void setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }
}
