package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.selvirel.sdk.user.model.AdExitIntercept;

/**
 * What the server hands the client at each cold start: images and texts, the main tab's red-dot
 * config and the exit-dialog ad switch.
 */
public class ColdStartModel {

    @SerializedName("client_resource")
    private ClientResource clientResource;
    @SerializedName("home_red_config")
    private HomeRedConfig homeRedConfig;
    @SerializedName("ad_exit_intercept")
    private AdExitIntercept adExitIntercept;

    @SerializedName("post_cards")
    private List<PostCard> postCards;

    /** Never null: an empty resource (every getter "") when the reply had none. */
    public ClientResource getClientResource() {
        return clientResource == null ? new ClientResource() : clientResource;
    }

    public HomeRedConfig getHomeRedConfig() {
        return homeRedConfig;
    }

    public AdExitIntercept getAdExitIntercept() {
        return adExitIntercept;
    }

    /** The operation cards (PostCardManager), or null. */
    public List<PostCard> getPostCards() {
        return postCards;
    }
}
