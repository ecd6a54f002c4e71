/*
 * Splits one flat emoticon list into grid pages. bingData hands each page's grid adapter the slice
 * of emoticonList for that page. instantiateGridView inflates and styles the grid, and
 * setGridViewSpacing sets its row gap from the grid width. The list is read from EmoticonData at
 * construction; setEmoticonData replaces it and calls notifyDataSetChanged. Subclasses supply the
 * per-page adapter and may choose another grid layout through setGridViewLayoutId.
 */
package com.jalsaria.bxwidget.emoticonview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalsaria.bxwidget.R;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonGridView;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonViewPager;
import com.jalsaria.bxwidget.emoticonview.ui.EmoticonWindowView;

import java.util.ArrayList;
import java.util.List;

public abstract class  GeneralEmoticonAdapter<X extends BaseEmoticonAdapter.BaseGridViewAdapter> extends BaseEmoticonAdapter<X> {
    protected List<Emoticon> emoticonList;
    /**
     * -1 means no layout has been chosen yet, and inflateGridViewLayoutId then falls back to the
     * default grid layout.
     */
    protected int gridViewLayoutId = -1;

    public GeneralEmoticonAdapter(Context context, EmoticonViewPager emoticonViewPager, EmoticonData data, EmoticonWindowView.EmoticonEventListener listener ) {
        super(context, emoticonViewPager, data, listener);
        initData(data);
    }

    private void initData(EmoticonData data) {
        emoticonList = data.getEmoticonList();
    }


    @Override
    public X bingData(X adapter, int page) {
        // Page p covers indices from p*mPageCount up to end, with end clamped to the list size.
        // With 30 emoticons and 21 per page, page 1 gets indices 21 to 29, nine items. If start
        // lies past the list size, subList throws IndexOutOfBoundsException.
        int start = page * mPageCount;
        int end = (page + 1) * mPageCount > emoticonList.size() ? emoticonList.size() : (page + 1) * mPageCount;
        adapter.setData(emoticonList.subList(start, end).toArray(new Emoticon[end - start]));
        return adapter;
    }

    @Override
    public EmoticonGridView instantiateGridView(ViewGroup parent) {
        View contentView = LayoutInflater.from(mContext).inflate(inflateGridViewLayoutId(), parent, false);
        // The root of the inflated layout must itself be an EmoticonGridView; a layout that wraps
        // it is rejected with ClassCastException.
        if (!(contentView instanceof EmoticonGridView)) {
            throw new ClassCastException("填充GeneralEmoticonAdapter的GridView的Layout必须继承于EmoticonGridView, 且该GridView必须是这个xml文件的最外层容器节点。(即该xml文件有且仅有GridView这个节点)");
        }
        return setGridViewProperty((EmoticonGridView) contentView);
    }

    protected EmoticonGridView setGridViewProperty (EmoticonGridView contentView) {
        //基本属性
        contentView.setScrollContainer(false);
        contentView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Equal padding of mSize/9 on all sides, by integer division; mSize 180 gives 20.
        int padding = mSize/9;
        contentView.setPadding(padding, padding, padding,padding);
        return contentView;
    }

    @Override
    protected void setGridViewSpacing(GridView gridView, int gridWidth, int girdHeight) {
        // The gap is gridWidth/mRow minus mSize, with mSize/9 as the minimum. Width 1080, mRow 4
        // and mSize 180 give 270-180=90; mSize 300 gives -30, so the gap becomes 33.
        int verticalSpacing = gridWidth / mRow - mSize;
        int defaultPadding = mSize/9;
        gridView.setVerticalSpacing(verticalSpacing < defaultPadding ? defaultPadding : verticalSpacing);
    }

    @Override
    public void setEmoticonData(EmoticonData data) {
        List<Emoticon> newList = data.getEmoticonList();
        // Copies the incoming list, unlike initData, which keeps the reference it was given.
        this.emoticonList = new ArrayList<Emoticon>(newList);
        notifyDataSetChanged();
    }

    protected int inflateGridViewLayoutId() {
        // The default is resolved lazily, so setGridViewLayoutId only affects grids inflated after
        // the call.
        if (gridViewLayoutId==-1) {
            gridViewLayoutId = R.layout.popup_emoticon_gridview;
        }
        return gridViewLayoutId;
    }

    public void setGridViewLayoutId(int gridViewLayoutId) {
        this.gridViewLayoutId = gridViewLayoutId;
    }
}
