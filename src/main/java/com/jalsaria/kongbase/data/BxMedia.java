/*
 * Base media item holding a single uri, usable as both Parcelable and Serializable; static helpers
 * build media lists from a Gift or from plain image URIs.
 */
package com.jalsaria.kongbase.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BxMedia implements Parcelable, Serializable {
    protected String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Copies only uri; subclasses extend it to copy their own fields.
     */
    public void clone(BxMedia bm) {
        this.uri = bm.uri;
    }

    public BxMedia() {

    }

    /**
     * Returns null for a null gift; otherwise a video with the gift's cover comes first when its
     * URL is non-empty, then the gift's images in order, so a video plus two images gives three
     * items with the video at index 0.
     */
    public static List<BxMedia> assembleMediasFromGift(Gift gift) {
        if (null == gift) {
            return null;
        }

        List<BxMedia> mediaList = new ArrayList<>();

        String videoUrl = gift.getVideo();
        BxImage cover = gift.getCover();
        if (null != videoUrl && !videoUrl.isEmpty()) {
            BxVideo v = new BxVideo();
            v.setUri(videoUrl);
            v.setCover(cover);
            mediaList.add(v);
        }

        for (BxImage image : gift.getImages()) {
            mediaList.add(image);
        }

        return mediaList;
    }

    /**
     * Each URI becomes a BxImage whose uri and big URL are both that string; a null list gives
     * null.
     */
    public static ArrayList<BxMedia> assembleMediasFromImageUris(List<String> uris) {
        if (null == uris) {
            return null;
        }

        ArrayList<BxMedia> mediaList = new ArrayList<>();
        for (String uri : uris) {
            BxImage image = new BxImage();
            image.setUri(uri);
            image.setBig(uri);
            mediaList.add(image);
        }

        return mediaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uri only; subclasses must call this first and read in the same order in their Parcel
     * constructors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
    }

    protected BxMedia(Parcel in) {
        this.uri = in.readString();
    }

    public static final Creator<BxMedia> CREATOR = new Creator<BxMedia>() {
        @Override
        public BxMedia createFromParcel(Parcel source) {
            return new BxMedia(source);
        }

        @Override
        public BxMedia[] newArray(int size) {
            return new BxMedia[size];
        }
    };
}
