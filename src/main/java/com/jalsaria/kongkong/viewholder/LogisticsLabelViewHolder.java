/*
 * Shows a label row in a courier company list, using a vendor's name as the label text.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class LogisticsLabelViewHolder extends BaseViewHolder<Vendor> {

    final TextView labelView;

    public LogisticsLabelViewHolder(ViewGroup container) {
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.logistics_company_label_item, container, false));
    }

    public LogisticsLabelViewHolder(View itemView) {
        super(itemView);
        // The row is disabled so that it does not act like a selectable company row. This holds
        // across every bind, since bindData never re-enables it.
        itemView.setEnabled(false);
        labelView = (TextView) itemView.findViewById(R.id.labelTextView);
    }

    @Override
    public void bindData(Vendor vendor) {
        if (vendor != null) {
            labelView.setText(vendor.getName());
        }
    }
}
