/*
 * Shows a city area's name in a one-line location row.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class LocationViewHolder extends BaseViewHolder<CityArea>{

    private TextView nameView;

    public LocationViewHolder(ViewGroup container) {
        super(LayoutInflater.from(container.getContext()).inflate(R.layout.item_location, container, false));
        nameView = (TextView) itemView.findViewById(R.id.location_name);
    }

    @Override
    public void bindData(CityArea displayData) {
        super.bindData(displayData);
        // A null area or an empty name leaves the previous text, so a recycled row can still show
        // an earlier name.
        if(displayData != null && !TextUtils.isEmpty(displayData.getName())) {
            nameView.setText(displayData.getName());
        }
    }
}
