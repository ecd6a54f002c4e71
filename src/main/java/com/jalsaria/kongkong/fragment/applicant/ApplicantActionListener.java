/*
 * Callbacks through which the applicant list hands the giver's action on one application to
 * whoever handles it.
 */
package com.jalsaria.kongkong.fragment.applicant;

import com.jalsaria.kongbase.data.Application;

/**
 * What the giver does with an application in the applicant list.
 */
public interface ApplicantActionListener {
    void onFillExpressNumber(Application application);

    void onDeliverTypeChosen(Application application, String deliverType);
}
