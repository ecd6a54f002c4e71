/*
 * Callback for the request that chooses an applicant. Success shows a toast and then forwards the
 * holder's chosenDeliverType, which ChooseApplicationSelectListener stores before it calls
 * chooseApplicant. An error only shows the error's message.
 */
package com.jalsaria.kongkong.viewholder;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;

/**
 * Once the application is chosen, its trading type goes to the listener.
 */
class ChooseApplicantCallback implements Callback<GeneralItem> {
    private final ApplicantViewHolder holder;
    private final String applicationId;
    private final Application application;

    ChooseApplicantCallback(ApplicantViewHolder holder, String applicationId, Application application) {
        this.holder = holder;
        this.applicationId = applicationId;
        this.application = application;
    }

    @Override
    public void success(GeneralItem result) {
        ToastHelper.show(holder.itemView.getContext(), "已选定申请人");
        // The type is read from the holder when the reply arrives, not captured earlier, so it
        // depends on the listener having set it first.
        holder.notifyDeliverType(holder.chosenDeliverType);
    }

    @Override
    public void error(ErrorInfo error) {
        ToastHelper.show(holder.itemView.getContext(), error.getMessage());
    }
}
