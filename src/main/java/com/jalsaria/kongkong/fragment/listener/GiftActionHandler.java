/*
 * Callbacks through which the applicant's list hands a chosen action on to its handler.
 */
package com.jalsaria.kongkong.fragment.listener;

import com.jalsaria.kongbase.data.Application;

/**
 * What the applicant does with an application in their list.
 */
public interface GiftActionHandler {
    void onPayShippingFee(Application application);

    void onConfirmReceived(String adId);
}
