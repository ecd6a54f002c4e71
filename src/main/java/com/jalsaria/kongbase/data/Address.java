/*
 * Stores a delivery address with contact name, mobile, region, postcode and detail text, and
 * builds the full address string from the region path plus the detail.
 */
package com.jalsaria.kongbase.data;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable {

	public static int ADDRESS_STATUS_NORMAL = 0;
	public static int ADDRESS_STATUS_DEFAULT = 1;
	public static int ADDRESS_STATUS_DELETED = 5;

	String id;
	String name;
	String mobile;
	String status;
	Region region;
	String postcode;
	String detail;
	boolean isSelected = false;

	/**
	 * Appends detail directly after the region's full path with no separator; with no region only
	 * the detail is returned, and with neither the result is "".
	 */
	public String getAddressDetail() {
		String address = "";
		Region region = getRegion();
		if (region != null) {
			address = region.getFullPath();
		}

		if (!TextUtils.isEmpty(getDetail())) {
			address += getDetail();
		}
		return address;
	}

	/**
	 * Equality rests on id alone, so other fields are ignored, and an address whose id is null
	 * equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Address)) {
			return false;
		}

		if (id != null)
			return id.equals(((Address)o).id);
		else
			return false;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStatus() {
		return status;
	}

	public Region getRegion() {
		return region;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getDetail() {
		return detail;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Returns null rather than throwing when no region is set.
	 */
	public String getRegionName(){
		return region == null ? null : region.getName();
	}
}
