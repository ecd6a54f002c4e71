/*
 * Binds one step of a parcel's tracking history: its remark, its time formatted as a date and
 * clock time, and a selected or plain marker. The marker comes from a flag set through
 * setSelected. That flag must be set before bindData, because setSelected does not redraw the row.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.ViewExpressFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpressItemViewHolder extends BaseViewHolder<ViewExpressFragment.ExpressItem> {

    private final TextView statusView;
    private final TextView timeView;
    private final View selectedView;
    private final View unselectedView;

    /**
     * Kept across binds, so a recycled holder keeps the last flag until setSelected changes it.
     */
    private boolean selected = false;

    public ExpressItemViewHolder(ViewGroup container) {
        super(LayoutInflater.from(container.getContext()).inflate(R.layout.item_logistics, container, false));
        statusView = (TextView)itemView.findViewById(R.id.statusTextView);
        timeView = (TextView)itemView.findViewById(R.id.timeTextView);
        selectedView = itemView.findViewById(R.id.selectedView);
        unselectedView = itemView.findViewById(R.id.unselectedView);
    }

    @Override
    public void bindData(ViewExpressFragment.ExpressItem item) {
        if (item != null) {
            statusView.setText(item.getRemark());
            try {
                long dateValue = item.getTime();
                // The item time is in seconds. Multiplying by 1000L scales it to milliseconds in
                // long arithmetic, so 90 becomes 90000.
                final Date date = new Date(dateValue * 1000L);
                // Formats in the device's default time zone as a 24-hour time, to the second.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String dateString = formatter.format(date);
                timeView.setText(dateString);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Exactly one of the two markers is visible.
            if (selected) {
                selectedView.setVisibility(View.VISIBLE);
                unselectedView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                unselectedView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
