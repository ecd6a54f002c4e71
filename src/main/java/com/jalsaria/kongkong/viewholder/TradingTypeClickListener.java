/*
 * Click handler on the trading type line of a gift's detail page that shows a PopupDialog whose
 * texts come from two string resources.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.PopupDialog;

/**
 * The trading type explains the prepaid shipping.
 */
class TradingTypeClickListener implements View.OnClickListener {
    private final AdDetailGiftInfoHolder holder;

    TradingTypeClickListener(AdDetailGiftInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A single DialogButton with a literal label is passed, with null in the slots on either
        // side of it.
        new PopupDialog(v.getContext(), v.getContext().getString(R.string.ad_prepay_info),
                v.getContext().getString(R.string.prepay_manual), null, new DialogButton("知道了"), null).show();
    }
}
