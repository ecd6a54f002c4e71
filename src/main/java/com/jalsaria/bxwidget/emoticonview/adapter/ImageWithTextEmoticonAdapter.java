/*
 * Shows each emoticon as an image plus a text caption on the grid pages built by
 * GeneralEmoticonAdapter. For each page, createGridViewContentAdapter returns a new inner adapter.
 * Its getView inflates the item layout only for new cells, loads the emoticon's image path through
 * Glide and writes the description into the text view. The grid keeps the base styling, with 20
 * extra pixels of top padding and a fixed horizontal spacing of 50.
 */
package com.jalsaria.bxwidget.emoticonview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonGridView;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 带文本说明的Emoticon表
 */
public class ImageWithTextEmoticonAdapter extends GeneralEmoticonAdapter<ImageWithTextEmoticonAdapter.ImageWithTextGridViewAdapter> {
    /**
     * Created once from the constructor's context and shared by every page adapter to inflate item
     * views.
     */
    private LayoutInflater mInflater;


    public ImageWithTextEmoticonAdapter(Context context, EmoticonViewPager emoticonViewPager, EmoticonData data,
                                        EmoticonWindowView.EmoticonEventListener listener) {
        super(context, emoticonViewPager, data, listener);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ImageWithTextGridViewAdapter createGridViewContentAdapter(int page) {
        return new ImageWithTextGridViewAdapter();
    }

    @Override
    protected EmoticonGridView setGridViewProperty(EmoticonGridView contentView) {
        // Runs the base styling first, then resets the padding with 20 more pixels on top; mSize
        // 180 gives 20, 40, 20, 20.
        contentView = super.setGridViewProperty(contentView);
        int padding = mSize/9;
        contentView.setPadding(padding, padding+20, padding, padding);
        return contentView;
    }

    @Override
    protected void setGridViewSpacing(GridView gridView, int gridWidth, int girdHeight) {
        // The base call sets the vertical gap; the horizontal gap is then fixed at 50 pixels
        // whatever the grid width.
        super.setGridViewSpacing(gridView, gridWidth, girdHeight);
        gridView.setHorizontalSpacing(50);
    }

    /**
     * A non-static inner class, so it uses the outer adapter's mInflater and mContext.
     */
    class ImageWithTextGridViewAdapter extends BaseGridViewAdapter {

        @Override
        public Emoticon getEmoticonItem(int position) {
            // Returns null until the item array is set; after that, position must be a valid index
            // into it.
            return emoticonArr == null ? null : emoticonArr[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new cell is inflated; a recycled convertView is reused and refilled below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.emoticon_item, parent, false);
            }
            if (emoticonArr != null && emoticonArr[position] != null) {
                ImageView emoticonImg = (ImageView) convertView.findViewById(R.id.emoticonImageView);
                TextView emoticonText = (TextView) convertView.findViewById(R.id.emotionTextView);
                if (emoticonArr[position].getImagePath() != null){
                    // Disk caching is off, so every bind loads the path again. The placeholder
                    // shows until the bitmap arrives, scaled with fitCenter.
                    Glide
                            .with(mContext)
                            .load(emoticonArr[position].getImagePath())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.common_empty_bg)
                            .fitCenter()
                            .into(emoticonImg);
                }else{
                    Log.e("emotion_adapter", "Emoticon 的 getUri 必须被实现");
                }
                String desc = emoticonArr[position].getDesc();
                // A null description still overwrites the caption, with two spaces, so a recycled
                // cell does not keep the previous emoticon's text.
                if(desc != null)
                    emoticonText.setText(desc);
                else
                	emoticonText.setText("  ");
            }
            return convertView;
        }
    }
}
