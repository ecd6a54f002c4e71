// Stand-in for the IM SDK (not served by any registry): a voice message (received only).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Voice")
public class VoiceMessage extends MessageContent {
    private String uri;
    private int duration;
    private String extra;

    /**
     * There is no obtain(uri, duration) factory here, unlike the SDK's VoiceMessage.
     */
    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getDuration() {
        return duration;
    }
}
