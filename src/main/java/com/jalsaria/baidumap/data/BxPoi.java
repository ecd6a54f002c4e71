/*
 * A serializable point of interest, either copied from a map search result or filled through
 * setters. Identity rests on uid: search results carry the SDK's uid, while setLocalUId gives
 * points made in the app an id starting with "local", and equals falls back to comparing names for
 * those. isInCity matches city names by containment in either direction, so a short and a long
 * form of the same city still match.
 */
package com.jalsaria.baidumap.data;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;
import java.util.UUID;

public class BxPoi implements Serializable {

    private String name;
    private String uid;
    private String address;
    private String city;
    private String phoneNum;
    private String postCode;
    private double longitude;
    private double latitude;
    private String district;

    public BxPoi() {
    }

    /**
     * A null poiInfo leaves every field at its default, and a missing location leaves latitude and
     * longitude at 0.0; district is not filled from the search result here.
     */
    public BxPoi(PoiInfo poiInfo) {
        if (poiInfo != null) {
            this.name = poiInfo.name;
            this.uid = poiInfo.uid;
            this.address = poiInfo.address;
            this.city = poiInfo.city;
            this.phoneNum = poiInfo.phoneNum;
            this.postCode = poiInfo.postCode;
            if (poiInfo.location != null) {
                this.latitude = poiInfo.location.latitude;
                this.longitude = poiInfo.location.longitude;
            }
        }
    }

    public boolean isInCity(String cityName) {
        // Example: city "Beijing" and cityName "Beijing City" match because cityName contains
        // city; a null on either side gives false.
        return this.city != null && cityName != null
                && (this.city.contains(cityName) || cityName.contains(this.city));
    }

    public void setLocalUId() {
        // The "local" prefix is what equals looks for to treat a point as made in the app, and the
        // random UUID keeps two such points apart by uid.
        this.uid = "local" + UUID.randomUUID();
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object obj) {
        if (obj instanceof BxPoi) {
            String id = ((BxPoi)obj).getUid();
            // Matching uids decide it first; a null uid on the other object never matches in this
            // branch.
            if (id != null && id.equals(uid)) {
                return true;
            } else if (id != null && id.startsWith("local") && name != null) { // local point,compare name
                return name.equals(((BxPoi)obj).getName());
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;

    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
