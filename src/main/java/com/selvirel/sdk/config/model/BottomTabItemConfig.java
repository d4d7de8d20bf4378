/*
 * Holds one tab of the tab-bar config, as Gson fills it from the server's JSON. Fields without
 * @SerializedName are matched by their own Java names. Every getter returns the raw value, so a
 * key the server leaves out reads as null, or 0 for type. Being Serializable, an item can be
 * written out with Java serialization.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tab of the server's tab-bar config (BottomTabConfig).
 */
public class BottomTabItemConfig implements Serializable {

    private int type; // BottomTabConfig.TYPE_*
    private String text;
    @SerializedName("text_selected")
    private String textSelected;
    /**
     * Paired with iconSelected and iconWhite; each is handed back unchanged, with no fallback to
     * another icon when one is missing.
     */
    private String icon;
    @SerializedName("icon_selected")
    private String iconSelected;
    @SerializedName("icon_white")
    private String iconWhite;
    private String category;
    private String route;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTextSelected() {
        return textSelected;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public String getIconWhite() {
        return iconWhite;
    }

    public String getCategory() {
        return category;
    }

    public String getRoute() {
        return route;
    }
}
