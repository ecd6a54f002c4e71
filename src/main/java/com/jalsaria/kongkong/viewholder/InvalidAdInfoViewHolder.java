/*
 * Shows the "info" text that an invalid ad item carries in its display content.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class InvalidAdInfoViewHolder extends BaseViewHolder {

    TextView infoText;

    public InvalidAdInfoViewHolder(ViewGroup parent) {
        // Unlike the other holders, this one has only the ViewGroup constructor and always
        // inflates its own layout.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.invalid_ad_info_item, parent, false));
        infoText = (TextView) itemView.findViewById(R.id.contentText);
    }

    public void bindItem(GeneralItem item){
        // The base bindData runs first with the raw item, before any null checks.
        super.bindData(item);
        if( null != item && null != item.getDisplay() && null != item.getDisplay().getContent()){
            // The value is cast to String, so a non-string "info" throws. A null value leaves the
            // previous text in place.
            String info = (String) item.getDisplay().getContent().get("info");
            if( info != null){
                infoText.setText(info);
            }
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }
}
