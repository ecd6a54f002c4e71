/*
 * Shows custom image emoticons page by page, with an optional unique item placed before all the
 * others. It keeps its own list, customImgPathList, with the unique item at the front, and both
 * page counting and the per-page slice in bingData use that longer length. Each grid is a
 * PopupItemGridView whose cells are square layouts that load the emoticon's image path with Glide.
 */
package com.jalsaria.bxwidget.emoticonview.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonGridView;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;
import com.jalsaria.bxwidget.emoticonview.ui.PopupItemGridView;
import com.jalsaria.bxwidget.emoticonview.ui.SquareLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CustomEmoticonAdapter extends BaseEmoticonAdapter<CustomEmoticonAdapter.CustomEmoticonGridViewAdapter> {


    private List<Emoticon> customImgPathList;

    public CustomEmoticonAdapter(Context context, EmoticonViewPager pager, EmoticonData eData, EmoticonWindowView.EmoticonEventListener e) {
        super(context, pager, eData, e);
        // The superclass constructor has already counted pages through the override below, before
        // this list exists.
        initData(eData);
    }

    // 有uniqueItem时放在列表首位
    private void initData(EmoticonData eData) {
        if (eData.getUniqueItem() != null) {
            // Copied so that inserting the unique item leaves the list held by eData unchanged.
            // Without a unique item, eData's list is shared directly.
            customImgPathList = new ArrayList<Emoticon>(eData.getEmoticonList());//list接口实体化
            customImgPathList.add(0, eData.getUniqueItem());
        } else {
            customImgPathList = eData.getEmoticonList();
        }
    }


    //用于计算页数
    @Override
    protected int calcPageNumber(EmoticonData eData, int mPageCount) {
        int size = eData.getEmoticonList().size();
        if (eData.getUniqueItem() != null) {
            // Counts the unique item too. For example, 20 emoticons plus the unique one at 8 per
            // page give 21 items and 3 pages.
            size++;
        }
        int pageNum = (size % mPageCount) > 0 ? (size / mPageCount + 1) : (size / mPageCount);
        return pageNum;
    }

    @Override
    public EmoticonGridView instantiateGridView(ViewGroup container) {
        PopupItemGridView gridView = (PopupItemGridView) LayoutInflater.from(mContext)
                .inflate(R.layout.popup_emoticon_gridview, container, false);
        gridView.setScrollContainer(false);
        // A transparent selector, so touched cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        //mSize是显示的emoticon size
        gridView.setPadding(mSize / 9, mSize / 9, mSize / 9, mSize / 9);
        return gridView;
    }

    @Override
    protected void setGridViewSpacing(GridView gridView, int height, int screen) {
        int dis = height / mRow - mSize;
        // The vertical gap is at least mSize / 9; horizontal spacing is not set here.
        gridView.setVerticalSpacing(dis < mSize / 9 ? mSize / 9 : dis);
    }

    // 生成CustomEmoticonGridViewAdapter
    @Override
    public CustomEmoticonAdapter.CustomEmoticonGridViewAdapter createGridViewContentAdapter(int position) {
        return new CustomEmoticonGridViewAdapter();
    }

    // 绑定数据
    @Override
    public CustomEmoticonGridViewAdapter bingData(CustomEmoticonGridViewAdapter adapter, int position) {
        int startPostion = position * mPageCount;
        // The end is clamped to the list size. With 21 items and 8 per page, page 2 covers 16 to
        // 21, which is five items.
        int endPosition = (position + 1) * mPageCount > customImgPathList.size() ?
                customImgPathList.size() : (position + 1) * mPageCount;

        List<Emoticon> list = customImgPathList.subList(startPostion, endPosition);
        // toArray copies the slice, so the adapter holds its own array rather than a view of the
        // list.
        Emoticon[] emoticons = list.toArray(new Emoticon[endPosition - startPostion]);
        adapter.setData(emoticons);
        return adapter;
    }

    // 实现public abstract void setEmoticonData(EmoticonData emoticonData);
    @Override
    public void setEmoticonData(EmoticonData emoticonData) {
        List<Emoticon> emoticonList = emoticonData.getEmoticonList();

        // Rebuilds the list as a fresh copy with the unique item, if any, at index 0, the same
        // layout initData produces.
        customImgPathList = new ArrayList<Emoticon>(emoticonList);
        if (emoticonData.getUniqueItem() != null) {
            customImgPathList.add(0, emoticonData.getUniqueItem());
        }

        // Cached page adapters get the new list only when bingData runs again as their page is
        // instantiated.
        notifyDataSetChanged();
    }


    class CustomEmoticonGridViewAdapter extends BaseGridViewAdapter {

        @Override
        public Emoticon getEmoticonItem(int position) {
            // Returns null while no data has been set.
            return emoticonArr == null ? null : emoticonArr[position];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call; convertView is not reused.
            RelativeLayout linearLayout = new SquareLayout(mContext);
            // A null entry yields an empty square cell.
            if (emoticonArr != null && emoticonArr[position] != null) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.drawable.sticker_style);
                // Cells are seven ninths of mSize, for example 119 pixels for a 154-pixel size.
                linearLayout.setLayoutParams(new AbsListView.LayoutParams(mSize * 7 / 9, mSize * 7 / 9));//GridView中每项的宽高
                linearLayout.setGravity(Gravity.CENTER);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                if (emoticonArr[position].getImagePath() != null) {
                    // Loads the path as a bitmap scaled to fit, showing the placeholder until the
                    // image arrives.
                    Glide.with(mContext).load(emoticonArr[position].getImagePath()).asBitmap().placeholder(R.drawable.common_empty_bg).fitCenter().into(imageView);
                } else {
                    // Without a path the image view is still added, but nothing is loaded into it.
                    Log.e(EMOTICON_ADAPTER_TAG, "Emoticon 的 getUri 必须被实现");
                }
                linearLayout.addView(imageView);
            }
            return linearLayout;
        }
    }

}
