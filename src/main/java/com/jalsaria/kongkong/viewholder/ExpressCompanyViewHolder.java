/*
 * Binds a courier company row with its name and phone, and passes taps on the row's button to the
 * adapter's item event listener. It overrides bind rather than bindData, so it receives the
 * listener together with the vendor.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class ExpressCompanyViewHolder extends BaseViewHolder<Vendor>{

    TextView nameView;
    TextView phoneView;
    Button donateButton;

    /**
     * Views are looked up only in this constructor, after the View constructor has run.
     */
    public ExpressCompanyViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_company, parent, false));
        initViews();
    }

    public ExpressCompanyViewHolder(View itemView) {
        super(itemView);
    }

    private void initViews() {
        nameView = (TextView) itemView.findViewById(R.id.tvName);
        phoneView = (TextView) itemView.findViewById(R.id.tvPhone);
        donateButton = (Button) itemView.findViewById(R.id.id_btn_phone);
    }

    @Override
    public void bind(final Vendor vendor, final BaseListAdapter.ItemEventListener<Vendor> listener) {
        // A null vendor skips everything, including the base bind.
        if (vendor !=null) {
            super.bind(vendor, listener);
            // An empty name or phone leaves the view's current text, so a recycled row can keep an
            // earlier vendor's value.
            if (!TextUtils.isEmpty(vendor.getName())) {
                nameView.setText(vendor.getName());
            }

            if (!TextUtils.isEmpty(vendor.getPhone())) {
                phoneView.setText(vendor.getPhone());
            }

            donateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported through onItemRecycled with this holder and the bound
                    // vendor. The listener is the one captured from this bind call.
                    if (listener != null) {
                        listener.onItemRecycled(ExpressCompanyViewHolder.this, vendor);
                    }
                }
            });

        }
    }
}
