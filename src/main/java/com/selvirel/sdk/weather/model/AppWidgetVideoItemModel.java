package com.selvirel.sdk.weather.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the home-screen widget's flipper; coverBitmap is its cover once loaded on the
 * device.
 */
public class AppWidgetVideoItemModel {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String cover;
    public transient Bitmap coverBitmap;
}
