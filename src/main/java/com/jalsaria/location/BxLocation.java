/*
 * Location value with coordinates, accuracy and address parts. It is filled either from a Baidu
 * BDLocation fix or, for a point picked on a map, through setters, and it extends LocalData so it
 * can be stored and read back.
 */
package com.jalsaria.location;

import com.baidu.location.BDLocation;
import com.base.tools.LocalData;

/**
 * A location fix, or a point picked on the map. Saved as the last known fix with LocalData.
 */
public class BxLocation extends LocalData<BxLocation> {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String province;
    private String city;
    private String district;
    private String detailAddr;

    /**
     * For a picked point, accuracy and the address parts other than detailAddr have no setters, so
     * they stay 0 and null.
     */
    public BxLocation() {
    }

    public BxLocation(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // The fix's radius from the Baidu SDK is kept as the accuracy.
        accuracy = location.getRadius();
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        detailAddr = location.getAddrStr();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }
}
