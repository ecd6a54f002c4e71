// Stand-in for the IM SDK (not served by any registry): an image message. The sender keeps the local file;
// the receiver gets the image bytes with the message and keeps them in a file of its own.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("IM:Image")
public class ImageMessage extends MessageContent {
    private String thumUri;
    private String localUri;
    private String remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri == null ? null : thumUri.toString();
        message.localUri = localUri == null ? null : localUri.toString();
        return message;
    }

    private static Uri parse(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    public Uri getThumUri() {
        return parse(thumUri);
    }

    public Uri getLocalUri() {
        return parse(localUri);
    }

    public Uri getRemoteUri() {
        return parse(remoteUri);
    }

    public void setLocalUri(Uri uri) {
        // The thumbnail URI is moved to the same file too, unlike the SDK's setLocalUri, which
        // changes only the local URI.
        thumUri = uri.toString();
        localUri = uri.toString();
    }
}
