/*
 * Pager adapter for emoji categories that gives every page a new EmojiGridViewAdapter, whose
 * emoticon array, context and cell size are inherited. getView reuses a recycled ImageView when
 * one is offered and fills it from a drawable resource or, when there is none, loads the image
 * path through Glide.
 */
package com.jalsaria.bxwidget.emoticonview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;

/**
 * Emoji pages: each cell shows the emoticon's drawable, or its image when it has no resource id.
 */
public class EmoticonAdapter extends GeneralEmoticonAdapter<EmoticonAdapter.EmojiGridViewAdapter> {

    public EmoticonAdapter(Context context, EmoticonViewPager pager, EmoticonData eData,
                           EmoticonWindowView.EmoticonEventListener listener) {
        super(context, pager, eData, listener);
    }

    @Override
    public EmojiGridViewAdapter createGridViewContentAdapter(int position) {
        return new EmojiGridViewAdapter();
    }

    class EmojiGridViewAdapter extends BaseGridViewAdapter {

        @Override
        public Emoticon getEmoticonItem(int position) {
            // Returns null when the page has no emoticon array.
            return emoticonArr == null ? null : emoticonArr[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
            // Cells are seven ninths of the cell size, multiplied first so integer division loses
            // less: a size of 90 gives 70 by 70.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mSize * 7 / 9, mSize * 7 / 9));
            Emoticon emoticon = emoticonArr[position];
            // A resource id of 0 means none, so the image path is loaded asynchronously, with the
            // placeholder shown until it arrives.
            if (emoticon.getResourceId() != 0) {
                imageView.setImageResource(emoticon.getResourceId());
            } else {
                Glide.with(mContext).load(emoticon.getImagePath()).placeholder(R.drawable.common_empty_bg).fitCenter().into(imageView);
            }
            return imageView;
        }
    }
}
