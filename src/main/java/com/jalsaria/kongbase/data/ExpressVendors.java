/*
 * Serializable container that splits Vendor entries into a recommended list and an other list.
 * Each ArrayList stays null until its setter runs, and nothing merges or orders them.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpressVendors implements Serializable {
    private ArrayList<Vendor> recommend;
    private ArrayList<Vendor> other;

    public ArrayList<Vendor> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<Vendor> recommend) {
        this.recommend = recommend;
    }

    public ArrayList<Vendor> getOther() {
        return other;
    }

    public void setOther(ArrayList<Vendor> other) {
        this.other = other;
    }
}
