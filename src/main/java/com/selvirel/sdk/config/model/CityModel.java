package com.selvirel.sdk.config.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city (district) the weather is shown for; two models are the same city when their district
 * codes are equal.
 */
public class CityModel implements Serializable {

    @SerializedName("district_code")
    public String districtCode;
    @SerializedName("district")
    public String district;
    @SerializedName("city")
    public String city;
    @SerializedName("province")
    public String province;
    private String aoiName;
    private String poiName;

    public CityModel() {
    }

    public CityModel(String districtCode, String district, String city, String province) {
        this.districtCode = districtCode;
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /** Added by locating the device: it carries a located place name. */
    public boolean isLocated() {
        return !TextUtils.isEmpty(aoiName) || !TextUtils.isEmpty(poiName);
    }

    /** The located place when known (area, then point of interest), else the district. */
    public String getDisplayLocation() {
        if (!TextUtils.isEmpty(aoiName)) return aoiName;
        if (!TextUtils.isEmpty(poiName)) return poiName;
        return district;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityModel)) return false;
        return TextUtils.equals(districtCode, ((CityModel) o).districtCode);
    }

    @Override
    public int hashCode() {
        return districtCode == null ? 0 : districtCode.hashCode();
    }
}
