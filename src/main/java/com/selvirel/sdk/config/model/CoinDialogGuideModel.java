package com.selvirel.sdk.config.model;

/**
 * One guide line of a coin dialog (DynamicConfigModel.coin_dialog_guide_config).
 */
public class CoinDialogGuideModel {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
