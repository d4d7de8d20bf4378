package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The task list reply as the task events carry it.
 */
public class CoinTasksResponse {

    @SerializedName("data")
    private CoinTasksModel data;

    public CoinTasksResponse(CoinTasksModel data) {
        this.data = data;
    }

    public CoinTasksModel getData() {
        return data;
    }
}
