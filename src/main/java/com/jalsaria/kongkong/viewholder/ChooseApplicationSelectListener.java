/*
 * Item click handler for the delivery list of an applicant row: it stores the picked trading type
 * on the holder, then starts choosing the holder's application.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongbase.data.Ad;

/**
 * Chooses the application with express (first in the list) or face to face (second).
 */
class ChooseApplicationSelectListener implements AdapterView.OnItemClickListener {
    private final ApplicantViewHolder holder;

    ChooseApplicationSelectListener(ApplicantViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position other than 0 maps to face to face. The field must be set before
        // chooseApplicant, because ChooseApplicantCallback reads it on success.
        holder.chosenDeliverType = position == 0 ? Ad.TRADING_TYPE_POSTPAID_EXPRESS : Ad.TRADING_TYPE_FACE;
        holder.chooseApplicant(holder.application.getId(), holder.application);
    }
}
