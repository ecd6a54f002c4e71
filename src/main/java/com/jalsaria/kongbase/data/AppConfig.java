/*
 * Carries the app configuration read from JSON: new-version info, deposit, refund, convention,
 * agreement and support texts, switches for name editing and online express, the express price
 * URL, and the regular local push slot and items. It only stores and returns values; the nested
 * VersonInfo describes an available update.
 */
package com.jalsaria.kongbase.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    /**
     * Gson reads this field from the JSON key new_version instead of the field name.
     */
    @SerializedName("new_version")// json字段名称
    private VersonInfo newVersion;

    /**
     * deposit, return_deposit and the other text fields are plain strings returned as stored;
     * underscored names carry into getters such as getReturn_deposit.
     */
    private String  deposit;

    private String  return_deposit;

    private String convention;

    private String agreement;

    private String support;

    private String refund;

    private String refunddetail;

    /**
     * Kept as an int, not a boolean; isEnableEditingName and getEnableEditingName both return it
     * unchanged.
     */
    private int enableEditingName;

    private String keep;

    /**
     * Boxed Boolean, so it stays null when never set, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean enableExpressOnline;  //线上快递功能

    private String audit_help;

    public Boolean getEnableExpressOnline() {
        return enableExpressOnline;
    }

    public void setEnableExpressOnline(Boolean enableExpressOnline) {
        this.enableExpressOnline = enableExpressOnline;
    }

    public String getRefunddetail() {
        return refunddetail;
    }

    public void setRefunddetail(String refunddetail) {
        this.refunddetail = refunddetail;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
    }

    public int isEnableEditingName() {
        return enableEditingName;
    }

    public void setEnableEditingName(int enableEditingName) {
        this.enableEditingName = enableEditingName;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getReturn_deposit() {
        return return_deposit;
    }

    public void setReturn_deposit(String return_deposit) {
        this.return_deposit = return_deposit;
    }

    public String getConvention() {
        return convention;
    }

    public void setConvention(String convention) {
        this.convention = convention;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }




	/**
	 * Holds release notes, a URL and a force flag that defaults to false when absent.
	 */
	public static class VersonInfo implements Serializable {
		private String notes;
		private String url;
		private boolean force = false;

		public String getNotes() {
			return notes;
		}

		public boolean isForce() {
			return force;
		}

		public void setNotes(String notes) {
			this.notes = notes;
		}

		public void setForce(boolean force) {
			this.force = force;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

    /**
     * Gson reads this field from the JSON key express_rate_url.
     */
    @SerializedName("express_rate_url")
    private String expressPriceUrl;
    /**
     * Paired with regularPushContent, the list of LocalPushProfile.RegularPushItem entries; both
     * are stored and returned here with no checks.
     */
    private long regularPushTimeSlot;
    private ArrayList<LocalPushProfile.RegularPushItem> regularPushContent;

    public VersonInfo getNewVersion() {
        return this.newVersion;
    }

    public String getExpressPriceUrl() {
        return expressPriceUrl;
    }

    public long getRegularPushTimeSlot() {
        return regularPushTimeSlot;
    }

    public ArrayList<LocalPushProfile.RegularPushItem> getRegularPushContent() {
        return regularPushContent;
    }

    public void setNewVersion(VersonInfo newVersion) {
        this.newVersion = newVersion;
    }

    public void setExpressPriceUrl(String expressPriceUrl) {
        this.expressPriceUrl = expressPriceUrl;
    }

    public void setRegularPushTimeSlot(long regularPushTimeSlot) {
        this.regularPushTimeSlot = regularPushTimeSlot;
    }

    public void setRegularPushContent(ArrayList<LocalPushProfile.RegularPushItem> regularPushContent) {
        this.regularPushContent = regularPushContent;
    }

    public int getEnableEditingName() {
        return enableEditingName;
    }

    public String getAudit_help() {
        return audit_help;
    }

    public void setAudit_help(String audit_help) {
        this.audit_help = audit_help;
    }
}
