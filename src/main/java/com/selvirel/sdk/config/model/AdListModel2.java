package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One ad slot of the server's ad config: on/off and its ordered ad sources.
 */
public class AdListModel2 {

    @SerializedName("enable")
    private int enable;
    @SerializedName("ad_list")
    private List<AdItemModel2> adList;

    /** True when the slot is on and names at least one ad. */
    public boolean isAdUseable() {
        return enable == 1 && adList != null && !adList.isEmpty();
    }

    public List<AdItemModel2> getAdList() {
        return adList;
    }
}
