/*
 * Backs the share grid with an ordered list of SharingItems and builds one cell per item showing
 * its title, icon and click action. Items are added through addItem, which does not notify
 * observers, so ShareBottomGrid fills the list before attaching the adapter.
 */
package com.jalsaria.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.share.R;
import com.jalsaria.share.data.SharingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView Adapter for Share Page
 */
public class ShareItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SharingItem> sharingItems = new ArrayList<>();

    public ShareItemAdapter(Context context) {
        mContext = context;
    }

    public void addItem(SharingItem item) {
        sharingItems.add(item);
    }

    @Override
    public int getCount() {
        return sharingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return sharingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given and inflates a new one otherwise; the whole
        // cell is rebound below either way.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_item_sharing, parent, false);
        }

        final SharingItem item = sharingItems.get(position);

        TextView shareItemText = (TextView) (convertView.findViewById(R.id.share_text));
        shareItemText.setText(item.getTitle());

        ImageView shareItemImg = ((ImageView) convertView.findViewById(R.id.share_icon));

        // The icon is set as the background, not as the image source.
        shareItemImg.setBackgroundResource(item.getIconResId());

        convertView.setOnClickListener(item.getOnClickListener());

        return convertView;
    }
}
