package com.selvirel.sdk.config.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ads the home-screen widget rotates through: an image and the H5 page a tap opens.
 */
public class AppWidgetAdConfigs {

    @SerializedName("configs")
    private List<AppWidgetAdConfig> configs;

    public List<AppWidgetAdConfig> getConfigs() {
        return configs;
    }

    /** One ad; bitmap is its image once loaded on the device. */
    public static class AppWidgetAdConfig {

        @SerializedName("image")
        public String image;
        @SerializedName("h5")
        public String h5;
        public transient Bitmap bitmap;
    }
}
