/*
 * Carries the five strings of one weather notification as an immutable Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and Android rebuilds the
 * object on the receiving side through CREATOR.
 */
package com.selvirel.video.qkdbase.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the ongoing weather notification shows: temperature, description, air quality, area and
 * the weather status icon. Handed to PermanentNotificationService as the intent extra "model".
 */
public class WeatherNotifyModel implements Parcelable {

    private final String temperature;
    private final String description;
    private final String airQuality;
    private final String area;
    private final String statusImg;

    public WeatherNotifyModel(String temperature, String description, String airQuality, String area, String statusImg) {
        this.temperature = temperature;
        this.description = description;
        this.airQuality = airQuality;
        this.area = area;
        this.statusImg = statusImg;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: temperature, description,
     * air quality, area, icon. Adding or reordering a field on one side only would shift every
     * later value into the wrong field.
     */
    protected WeatherNotifyModel(Parcel in) {
        temperature = in.readString();
        description = in.readString();
        airQuality = in.readString();
        area = in.readString();
        statusImg = in.readString();
    }

    /**
     * Android looks up this field by name when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<WeatherNotifyModel> CREATOR = new Creator<WeatherNotifyModel>() {
        @Override
        public WeatherNotifyModel createFromParcel(Parcel in) {
            return new WeatherNotifyModel(in);
        }

        @Override
        public WeatherNotifyModel[] newArray(int size) {
            return new WeatherNotifyModel[size];
        }
    };

    public String getTemperature() {
        return temperature;
    }

    public String getDescription() {
        return description;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public String getArea() {
        return area;
    }

    public String getStatusImg() {
        return statusImg;
    }

    @Override
    public int describeContents() {
        // 0 because the model holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(temperature);
        dest.writeString(description);
        dest.writeString(airQuality);
        dest.writeString(area);
        dest.writeString(statusImg);
    }
}
