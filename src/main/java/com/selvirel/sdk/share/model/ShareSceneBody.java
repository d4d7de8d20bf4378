package com.selvirel.sdk.share.model;

/**
 * A share template for one scene (DynamicConfigModel.share_config).
 */
public class ShareSceneBody {

    private String scene;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
}
