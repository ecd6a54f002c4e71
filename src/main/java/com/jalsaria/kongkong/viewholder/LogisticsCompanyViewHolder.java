/*
 * Shows a courier company's name in a row of a company list. A null vendor leaves the row
 * unchanged.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class LogisticsCompanyViewHolder extends BaseViewHolder<Vendor> {

    private final TextView companyView;

    public LogisticsCompanyViewHolder(ViewGroup container) {
        // Inflated without attaching to the container, so the list adds the view itself.
        this(LayoutInflater.from(container.getContext()).inflate(R.layout.logistics_company_item, container, false));
    }

    public LogisticsCompanyViewHolder(View itemView) {
        super(itemView);
        companyView = (TextView)itemView.findViewById(R.id.companyTextView);
    }

    @Override
    public void bindData(Vendor vendor) {
        if (vendor != null) {
            companyView.setText(vendor.getName());
        }
    }
}
