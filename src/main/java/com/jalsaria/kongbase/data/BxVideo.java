/*
 * Video media with a cover image and an optional local file path, extending BxMedia's parcel
 * layout.
 */
package com.jalsaria.kongbase.data;

import android.os.Parcel;

public class BxVideo extends BxMedia {
    protected BxImage cover;
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public BxImage getCover() {
        return cover;
    }

    public void setCover(BxImage cover) {
        this.cover = cover;
    }

    /**
     * Copies uri and cover but leaves localPath untouched.
     */
    public void clone(BxVideo bv) {
        super.clone(bv);
        this.cover = bv.cover;
    }

    public BxVideo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is uri, then cover, then localPath; the Parcel constructor must read in exactly
     * this order or fields will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.localPath);
    }

    protected BxVideo(Parcel in) {
        super(in);
        // BxImage's class loader lets readParcelable rebuild the cover.
        this.cover = in.readParcelable(BxImage.class.getClassLoader());
        this.localPath = in.readString();
    }

    public static final Creator<BxVideo> CREATOR = new Creator<BxVideo>() {
        @Override
        public BxVideo createFromParcel(Parcel source) {
            return new BxVideo(source);
        }

        @Override
        public BxVideo[] newArray(int size) {
            return new BxVideo[size];
        }
    };
}
