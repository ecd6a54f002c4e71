/*
 * An image that extends BxMedia with URLs for several sizes and a local file path, parcelable for
 * passing between Android components. writeToParcel and the Parcel constructor must stay in step:
 * the parent's fields first, then big, square, square_750, wide and localPath in that exact order,
 * or fields are read into the wrong place. clone copies another image's URLs but keeps this
 * object's local path.
 */
package com.jalsaria.kongbase.data;

import android.os.Parcel;

import java.util.List;

public class BxImage extends BxMedia {
    private String big;
    private String square;
    private String square_750;
    private String wide;
    private String localPath;

    public BxImage() {
        super();
    }

    /**
     * Copies uri and the URLs of each size. localPath is not copied.
     */
    public void clone(BxImage bi) {
        super.clone(bi);
        this.big = bi.big;
        this.square = bi.square;
        this.square_750 = bi.square_750;
        this.wide = bi.wide;
    }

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

    public String getSquare_750() {
        return square_750;
    }

    public String getWide() {
        return wide;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The big URL of the first image, or null when the list is empty.
     */
    public static String getFirstBigImageUrl(List<BxImage> images) {
        // A null list, an empty list and a null first element all give null; otherwise the first
        // image's big URL, which may itself be null.
        return images == null || images.isEmpty() || images.get(0) == null ? null : images.get(0).getBig();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, to match super(in) reading first in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.big);
        dest.writeString(this.square);
        dest.writeString(this.square_750);
        dest.writeString(this.wide);
        dest.writeString(this.localPath);
    }

    protected BxImage(Parcel in) {
        super(in);
        this.big = in.readString();
        this.square = in.readString();
        this.square_750 = in.readString();
        this.wide = in.readString();
        this.localPath = in.readString();
    }

    /**
     * CREATOR rebuilds a BxImage through the protected Parcel constructor; newArray gives an array
     * of nulls of the asked size.
     */
    public static final Creator<BxImage> CREATOR = new Creator<BxImage>() {
        @Override
        public BxImage createFromParcel(Parcel source) {
            return new BxImage(source);
        }

        @Override
        public BxImage[] newArray(int size) {
            return new BxImage[size];
        }
    };
}
