/*
 * A subclass that adds nothing and behaves exactly as VadLoadCallback.
 */
package com.jalsaria.kongkong.activity.celebrity;

class VadNetworkCallback extends VadLoadCallback {
    VadNetworkCallback(CelebrityVADActivity activity) {
        super(activity);
    }
}
