/*
 * Gson-mapped holder for three dynamic config sections: share scene templates, coin dialog guides
 * grouped under string keys, and a hot city list. Declaring the map as a LinkedHashMap makes Gson
 * keep the JSON key order, and any section absent from the JSON stays null.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.share.model.ShareSceneBody;

import java.util.LinkedHashMap;
import java.util.List;

public class DynamicConfigModel {

    @SerializedName("share_config")
    private List<ShareSceneBody> shareConfig; // 分享模版场景配置
    @SerializedName("coin_dialog_guide_config")
    private LinkedHashMap<String, List<CoinDialogGuideModel>> coinDialogGuideConfig;
    @SerializedName("hot_cities")
    private List<CityModel> hotCities;

    public List<ShareSceneBody> getShareConfig() {
        return shareConfig;
    }

    public LinkedHashMap<String, List<CoinDialogGuideModel>> getCoinDialogGuideConfig() {
        return coinDialogGuideConfig;
    }

    public List<CityModel> getHotCities() {
        return hotCities;
    }
}
