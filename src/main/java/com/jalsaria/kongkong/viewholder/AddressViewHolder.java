/*
 * Binds one address row in a list of addresses: bindData writes the name, the phone and a joined
 * address line, marks the address selected when its status is "1", and shows the default marker
 * from that flag. Edit and delete taps go to an AddressListener set through setListener. The
 * listener is read at tap time, so it may be set before or after binding.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.TextViewUtil;
import com.jalsaria.kongkong.fragment.AddressListFragment;

public class AddressViewHolder extends BaseViewHolder<AddressListFragment.StyledAddress>{

    final View rootView;
    final TextView nameView;
    final TextView phoneView;
    final TextView addressView;
    final View checkView;
    final View defaultView;
    private final View editView;
    private final View deleteView;

    /**
     * Optional; while it is null, edit and delete taps do nothing.
     */
    private AddressListener listener;

    public AddressViewHolder(ViewGroup container) {
        super(LayoutInflater.from(container.getContext()).inflate(R.layout.item_address, container, false));
        rootView = itemView.findViewById(R.id.root);
        nameView = (TextView)itemView.findViewById(R.id.name);
        phoneView = (TextView)itemView.findViewById(R.id.phone);
        addressView = (TextView)itemView.findViewById(R.id.address);
        checkView = itemView.findViewById(R.id.check);
        editView = itemView.findViewById(R.id.edit_address);
        deleteView = itemView.findViewById(R.id.delete_address);
        defaultView = itemView.findViewById(R.id.default_address);
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(final AddressListFragment.StyledAddress address) {
        if (address !=null) {
            // Status must be non-null here. "1" marks the address as selected and any other value
            // clears the flag, so the item's own flag is overwritten on every bind.
            if (address.getStatus().equals("1")){
                address.setIsSelected(true);
            } else {
                address.setIsSelected(false);
            }
            TextViewUtil.setTextSafely(nameView, address.getName());
            TextViewUtil.setTextSafely(phoneView, address.getMobile() + "");
            // Region names are joined with no separator and the detail is appended after them. A
            // missing region or detail adds nothing, and if both are missing the line is empty.
            String addr = "";
            if (address.getRegion() != null) {
                addr = address.getRegion().getNamesWithSeparator("");
                if(addr == null) addr = "";
            }
            if (address.getDetail() != null) {
                addr += address.getDetail();
            }
            TextViewUtil.setTextSafely(addressView, addr);

            // The listeners are replaced on each bind, so a recycled row reports the address it
            // now shows, not an earlier one.
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEdit(address);
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(address);
                    }
                }
            });
            setDefaultVisible(address.isSelected());
        }
    }

    /**
     * INVISIBLE keeps the marker's space, unlike GONE, so the row layout stays the same for
     * default and other addresses.
     */
    public void setDefaultVisible(boolean visible) {
        if (visible) {
            defaultView.setVisibility(View.VISIBLE);
        } else {
            defaultView.setVisibility(View.INVISIBLE);
        }
    }

    public interface AddressListener {
        void onEdit(AddressListFragment.StyledAddress address);
        void onDelete(AddressListFragment.StyledAddress address);
    }
}
