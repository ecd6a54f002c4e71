/*
 * Mutable bean that extends BxMedia with five string fields, four image variants and a local path,
 * each read and written through a plain getter and setter. No setter checks or transforms its
 * value and no field has a default, so any field never set reads as null.
 */
package com.norveno.domain.model;

import com.jalsaria.kongbase.data.BxMedia;

public class BxImageModel extends BxMedia {

    private String big;
    private String square;
    private String localPath;
    private String square_750;
    private String wide;


    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSquare_750() {
        return square_750;
    }

    public void setSquare_750(String square_750) {
        this.square_750 = square_750;
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

}
