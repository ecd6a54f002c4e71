/*
 * Shows a section divider whose text comes from the "header" entry of the item's display content.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class DiscoveryDividerHolder extends BaseViewHolder {

    protected TextView headerView;

    public DiscoveryDividerHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_divider, parent, false));
    }

    public DiscoveryDividerHolder(View itemView) {
        super(itemView);

        headerView = (TextView) itemView.findViewById(R.id.text);
    }

    /**
     * Any failure while reading the header is swallowed, for example a null display or content, or
     * a header that is not a String. A missing or empty header leaves the previously shown text in
     * place on a recycled holder.
     */
    public void bindItem(GeneralItem item) {
        String header = null;
        try {
            header = (String) item.getDisplay().getContent().get("header");
        } catch (Exception e) {
            // Ignore
        }

        if (!TextUtils.isEmpty(header)) {
            headerView.setText(header);
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }

}
