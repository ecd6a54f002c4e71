/*
 * One application for a gift, linking the gift, the applicant, the address and the giver's
 * choices, with express and thanks-letter details nested. Fields have getters only, except
 * ExpressInfo, whose setters let a caller fill courier details locally. The int status drives
 * getStatus(boolean), which turns a code into a label that can depend on whether the giver or the
 * applicant is looking.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class Application implements Serializable {
    String id;
    Ad ad;
    UserProfile applicant;
    Address address;
    String reason;
    String deliverType;
    ExpressInfo expressInfo;
    int status;
    long createdAt;
    int like;
    boolean isLiked;
    float star;
    ThanksLetter thanksLetter;
    boolean gaveMe;
    boolean lkkExpress;
    boolean showAddress;
    boolean celebrityAd;
    String celebrityName;
    String celebrityAvatar;

    /**
     * The status as a label, seen by the giver (forGiver) or by the applicant; "" for other codes.
     */
    public String getStatus(boolean forGiver) {
        // Codes 1, 5, 11 and 13 give labels that depend on the viewer, while 10, 12, 14 and 20
        // give one label for both; e.g. status 2 gives "".
        switch (status) {
            case 1:
                return forGiver ? "待选择" : "申请中";
            case 5:
                return forGiver ? "待对方付运费" : "待付运费";
            case 10:
                return "待发货";
            case 11:
            // 11 falls through to 13, so both codes share one label pair.
            case 13:
                return forGiver ? "已发货" : "待收货";
            case 12:
                return "已感谢";
            case 14:
                return "已退款";
            case 20:
                return "未选中";
        }
        // Any code not listed, 0 included, yields the empty string rather than null.
        return "";
    }

    /**
     * Courier id, its name and the tracking code; serializable so it travels with the Application.
     */
    public static class ExpressInfo implements Serializable {
        private String vendor;
        private String vendorName;
        private String expressCode;

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }
    }

    /**
     * The letter's text, an image and a time held as a long.
     */
    public static class ThanksLetter implements Serializable {
        private String text;
        private String image;
        private long time;

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public long getTime() {
            return time;
        }
    }

    public String getId() {
        return id;
    }

    public Ad getAd() {
        return ad;
    }

    public UserProfile getApplicant() {
        return applicant;
    }

    public Address getAddress() {
        return address;
    }

    public String getReason() {
        return reason;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    /**
     * The raw code behind getStatus(boolean).
     */
    public int getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getLike() {
        return like;
    }

    /**
     * Named getIsLiked rather than isLiked, so callers must use this exact name.
     */
    public boolean getIsLiked() {
        return isLiked;
    }

    public float getStar() {
        return star;
    }

    public ThanksLetter getThanksLetter() {
        return thanksLetter;
    }

    public boolean isGaveMe() {
        return gaveMe;
    }

    public boolean isLKKExpress() {
        return lkkExpress;
    }

    public boolean willShowAddress() {
        return showAddress;
    }

    public boolean isCelebrityAd() {
        return celebrityAd;
    }

    public String getCelebrityName() {
        return celebrityName;
    }

    public String getCelebrityAvatar() {
        return celebrityAvatar;
    }
}
