/*
 * Implemented by the host screen; bars call it after share taps, like changes and gift changes.
 */
package com.jalsaria.kongkong.fragment.vad;

/**
 * What a contact bar tells the screen that holds it.
 */
public interface ShareCallback {
    void onShare();

    void onLikeChanged();

    /**
     * The gift was given, or otherwise changed on the server.
     */
    void onGiftChanged();
}
