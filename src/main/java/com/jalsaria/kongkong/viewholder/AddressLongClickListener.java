/*
 * Reads the Address from the long-pressed view's tag, so the holder must set that tag when it
 * binds the row.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongbase.data.Address;

/**
 * A long press copies the applicant's address.
 */
class AddressLongClickListener implements View.OnLongClickListener {
    private final ApplicantViewHolder holder;

    AddressLongClickListener(ApplicantViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        Address address = (Address) v.getTag();
        if (address == null) {
            // Returning false when no address is tagged leaves the long press unconsumed, so other
            // handling can still run.
            return false;
        }
        // The copied text joins the name, mobile number and address detail with single spaces.
        holder.copyToClipboard("收货地址", address.getName() + " " + address.getMobile() + " " + address.getAddressDetail());
        return true;
    }
}
