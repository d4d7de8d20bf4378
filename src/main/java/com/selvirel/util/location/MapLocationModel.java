package com.selvirel.util.location;

/**
 * Where the device was found: the district code it lies in (null when no known district is near)
 * and the names of the place.
 */
public class MapLocationModel {

    private final String locationCode;
    private final String aoiName;
    private final String poiName;

    public MapLocationModel(String locationCode, String aoiName, String poiName) {
        this.locationCode = locationCode;
        this.aoiName = aoiName;
        this.poiName = poiName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    /** The area the position lies in. */
    public String getAoiName() {
        return aoiName;
    }

    /** The point of interest at the position (Android's location gives none: null). */
    public String getPoiName() {
        return poiName;
    }
}
