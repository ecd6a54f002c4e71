/*
 * Parcelable region record with ids, a parent id, a child flag, a status, two long timestamps and
 * a name. writeToParcel and the Parcel constructor handle the fields in the same order. Any added
 * field must be written and read at the same position in both, or later reads shift and return
 * wrong values.
 */
package com.jalsaria.kongbase.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SFRegion implements Parcelable {

    private String id;

    private String sfId;

    private String parentId;

    private boolean hasChild;

    private int status;

    private long createAt;

    private long modifiedAt;

    private String name;

    protected SFRegion(Parcel in) {
        id = in.readString();
        sfId = in.readString();
        parentId = in.readString();
        // The boolean crosses the parcel as one byte: writeToParcel stores 1 for true and 0 for
        // false, and any nonzero byte reads back as true.
        hasChild = in.readByte() != 0;
        status = in.readInt();
        createAt = in.readLong();
        modifiedAt = in.readLong();
        name = in.readString();
    }

    /**
     * Android looks up CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SFRegion> CREATOR = new Creator<SFRegion>() {
        @Override
        public SFRegion createFromParcel(Parcel in) {
            return new SFRegion(in);
        }

        @Override
        public SFRegion[] newArray(int size) {
            return new SFRegion[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sfId);
        dest.writeString(parentId);
        dest.writeByte((byte) (hasChild ? 1 : 0));
        dest.writeInt(status);
        dest.writeLong(createAt);
        dest.writeLong(modifiedAt);
        dest.writeString(name);
    }

    public String getId() {
        return id;
    }

    public String getSfId() {
        return sfId;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }
}
