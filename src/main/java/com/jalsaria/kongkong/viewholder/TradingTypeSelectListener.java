/*
 * Item click handler for a trading type list on an applicant row; it maps the picked position to
 * an Ad trading type and hands it to the holder.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongbase.data.Ad;

/**
 * Postpaid express comes first in the list, face to face second.
 */
class TradingTypeSelectListener implements AdapterView.OnItemClickListener {
    private final ApplicantViewHolder holder;

    TradingTypeSelectListener(ApplicantViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every position except 0 gives face to face, so position 1 does.
        holder.notifyDeliverType(position == 0 ? Ad.TRADING_TYPE_POSTPAID_EXPRESS : Ad.TRADING_TYPE_FACE);
    }
}
