// Stand-in for the IM SDK (not served by any registry): a location message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Location")
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private String imgUri;
    private String extra;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri == null ? null : imgUri.toString();
        return message;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * There is no getImgUri here, unlike the SDK's LocationMessage, whose map image URI can be
     * read back.
     */
    public String getPoi() {
        return poi;
    }
}
