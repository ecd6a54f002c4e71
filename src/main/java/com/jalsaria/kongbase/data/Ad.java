/*
 * Holds one posted item as a plain data object: its id, title, content, location strings, region,
 * author, creation time, images and status code, plus a weight and shipper address id. Status and
 * trading-type codes are kept as constants here, and getStateOnChatTopBar turns a status code into
 * the label shown on the chat top bar. The image helpers read only the images list and never
 * return null.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ad implements Serializable {

	/**
	 * Status codes are not contiguous (0 to 5, then 10 and 26), so callers must compare against
	 * these constants rather than ranges.
	 */
	public final static int STATUS_ACTIVE = 0;
	public final static int STATUS_IN_CHECK = 1;
	public final static int STATUS_DEAL = 2;
	public final static int STATUS_DELETE_BY_SELF = 3;
	public final static int STATUS_DELETE_BY_OTHERS = 4;
    public final static int STATUS_REJECT_TO_EDIT = 5;  //审核未通过
	public final static int STATUS_OUTDATED = 10;
	public final static int STATUS_DONATED = 26;

    /**
     * Trading types are string codes "1" to "3"; TRADING_TYPEGROUP_EXPRESS is a group key, not one
     * of those codes.
     */
    public static final String TRADING_TYPE_FACE = "1";     // 线下面交
    public static final String TRADING_TYPE_POSTPAID_EXPRESS = "2";     // 线上快递-后付费
    public static final String TRADING_TYPE_PREPAID_EXPRESS = "3";     // 线上快递-预付费
    public static final String TRADING_TYPEGROUP_EXPRESS = "express_group";  // group of express trading types

	String lat;
	String lng;
	String id;
	String title;
	Region region;
	int status;
	UserProfile user;
	String content;
	long createdAt;
	private int commentNum;
	List<BxImage> images;
	boolean hasApplied;

	private int weight;
	private String addressId;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCommentCnt() { return commentNum; }

	public String getContent() {
		return content;
	}

	public List<BxImage> getImages() {
		return images;
	}

	public void setImages(List<BxImage> images) {
		this.images = images;
	}

	public Region getRegion() {
		return region;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public UserProfile getUser() {
		return user;
	}

	public int getStatus() {
		return status;
	}

	public boolean isHasApplied() {
		return hasApplied;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void increaseCommentCnt() { this.commentNum++; }
	public void setCommentNum(int cnt) { this.commentNum = cnt; }

	public void setContent(String content) {
		this.content = content;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setHasApplied(boolean hasApplied) {
		this.hasApplied = hasApplied;
	}

	/**
	 * Collects the big URL of each non-null image in list order; a null images list yields an
	 * empty list.
	 */
	public List<String> getImagesString() {
		List<String> adImageStringList = new ArrayList<String>();
		if (images != null) {
			for (BxImage m : images) {
				if (m != null) {
					adImageStringList.add(m.getBig());
				}
			}
		}

		return adImageStringList;
	}

	/**
	 * Only the first image is used; a null or empty list, or a null first entry, gives "" instead
	 * of null. getSquareImage follows the same rules for the square URL.
	 */
	public String getBigImage() {
        if (images == null || images.size() == 0) {
            return "";
        }

		BxImage image = images.get(0);
		if (image != null) {
			return image.getBig();
		}
		return "";
	}

	public String getSquareImage() {
        if (images == null || images.size() == 0) {
            return "";
        }

		BxImage image = images.get(0);
		if (image != null) {
			return image.getSquare();
		}
		return "";
	}

    public int getWeight() {
        return weight;
    }

    public void setWeight(int wt) {
        this.weight = wt;
    }

    public String getShipperAddressId() {
        return addressId;
    }

    public void setShipperAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Active, in-review and rejected ads all read as awaiting gift, a dealt ad reads as sent, and
     * both delete codes read as deleted; STATUS_OUTDATED, STATUS_DONATED and any unknown code fall
     * through to the abnormal label.
     */
    public static String getStateOnChatTopBar(int status) {
        switch (status) {
            case Ad.STATUS_ACTIVE:
            case Ad.STATUS_IN_CHECK:
            case Ad.STATUS_REJECT_TO_EDIT:
                return "待赠送";
            case Ad.STATUS_DEAL:
                return "已送出";
            case Ad.STATUS_DELETE_BY_SELF:
            case Ad.STATUS_DELETE_BY_OTHERS:
                return "已删除";
        }
        return "异常";
    }
}
