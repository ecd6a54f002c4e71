// Stand-in for the IM SDK (not served by any registry): the body of a message. A content is
// encoded as the JSON of its fields; each concrete class declares its own "extra" field.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {
    /**
     * In the SDK encode is abstract; here Gson writes every field.
     */
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new String(encode(), StandardCharsets.UTF_8));
    }
}
